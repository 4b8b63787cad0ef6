/*
 * Enables or disables both the brightnessStep and brightnessSpeed list preferences to match the
 * toggle's new boolean, and always accepts the change.
 */
package com.ralbelio.lux;

import android.preference.ListPreference;
import android.preference.Preference;

final class BrightnessStepToggleListener implements
		Preference.OnPreferenceChangeListener {
	final PreferencesGeneral owner;

	BrightnessStepToggleListener(PreferencesGeneral owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		ListPreference stepList = (ListPreference) owner.findPreference("brightnessStep");
		// The cast requires newValue to be a Boolean.
		stepList.setEnabled((Boolean)newValue);
		ListPreference speedList = (ListPreference) owner.findPreference("brightnessSpeed");
		speedList.setEnabled((Boolean)newValue);
		return true;
	}
}
