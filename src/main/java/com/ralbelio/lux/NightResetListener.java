/*
 * Shows the owner's error dialog with a null argument and returns false, leaving the stored value
 * unchanged.
 */
package com.ralbelio.lux;

import android.preference.Preference;

final class NightResetListener implements Preference.OnPreferenceChangeListener {
	final PreferencesNight owner;

	NightResetListener(PreferencesNight owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		BrightnessUtils.showErrorDialog(null, owner);
		return false;
	}
}
