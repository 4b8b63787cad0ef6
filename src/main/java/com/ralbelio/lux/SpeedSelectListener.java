/*
 * Parses the selected value into LuxPreferences.cachedBrightnessStep, then has the owner redraw
 * the brightness step summary from the raw string. It always accepts the change.
 */
package com.ralbelio.lux;

import android.preference.Preference;

final class SpeedSelectListener implements Preference.OnPreferenceChangeListener {
	final PreferencesGeneral owner;

	SpeedSelectListener(PreferencesGeneral owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		LuxPreferences.cachedBrightnessStep = Integer.parseInt((String) newValue);
		owner.updateBrightnessStepSummary((String) newValue);
		return true;
	}
}
