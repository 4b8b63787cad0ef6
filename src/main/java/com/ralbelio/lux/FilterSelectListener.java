/*
 * Parses the selected value as a decimal int into LuxPreferences.cachedBrightnessSpeed. The owner
 * then redraws the brightness speed summary from the raw string.
 */
package com.ralbelio.lux;

import android.preference.Preference;

final class FilterSelectListener implements Preference.OnPreferenceChangeListener {
	final PreferencesGeneral owner;

	FilterSelectListener(PreferencesGeneral owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		LuxPreferences.cachedBrightnessSpeed = Integer.parseInt((String) newValue);
		owner.updateBrightnessSpeedSummary((String) newValue);
		return true;
	}
}
