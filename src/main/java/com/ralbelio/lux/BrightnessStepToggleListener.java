package com.ralbelio.lux;

import android.preference.ListPreference;
import android.preference.Preference;

/**
 * The step and speed lists are enabled or disabled together with this toggle.
 */
final class BrightnessStepToggleListener implements
		Preference.OnPreferenceChangeListener {
	final PreferencesGeneral owner;

	BrightnessStepToggleListener(PreferencesGeneral owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		ListPreference list1 = (ListPreference) owner.findPreference("brightnessStep");
		list1.setEnabled((Boolean)newValue);
		ListPreference list2 = (ListPreference) owner.findPreference("brightnessSpeed");
		list2.setEnabled((Boolean)newValue);
		return true;
	}
}
