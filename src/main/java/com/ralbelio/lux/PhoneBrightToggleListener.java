/*
 * Enables the phonebright preference while the toggle is on and disables it when off, always
 * accepting the change. newValue must be a Boolean.
 */
package com.ralbelio.lux;

import android.preference.Preference;

final class PhoneBrightToggleListener implements
		Preference.OnPreferenceChangeListener {
	final PreferencesGeneral owner;

	PhoneBrightToggleListener(PreferencesGeneral owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference,
			Object newValue) {
		Preference phoneBright = owner.findPreference("phonebright");
		phoneBright.setEnabled((Boolean) newValue);
		return true;
	}
}
