/*
 * Caches the selected value in LuxPreferences.cachedButtonBacklight and updates its summary. Value
 * "0" first sets the controller's night filter to 0.0 and "2" sets it to 1.0; other values leave
 * the filter alone.
 */
package com.ralbelio.lux;

import android.preference.Preference;

final class ThemeSelectListener implements Preference.OnPreferenceChangeListener {
	final PreferencesGeneral owner;

	ThemeSelectListener(PreferencesGeneral owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		if(newValue.equals("0")){
			BrightnessController.getInstance(owner.getApplicationContext()).setNightFilter(0.0F);
		} else if (newValue.equals("2")) {
			BrightnessController.getInstance(owner.getApplicationContext()).setNightFilter(1.0F);
		}
		// A non-numeric value throws here, after any filter change but before the cache or summary
		// is updated.
		LuxPreferences.cachedButtonBacklight = Integer.parseInt((String) newValue);
		owner.updateButtonBacklightSummary(Integer.parseInt((String) newValue));
		return true;
	}
}
