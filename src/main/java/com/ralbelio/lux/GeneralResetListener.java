/*
 * Shows the owner's error dialog with a null argument and returns false, so the value is never
 * stored.
 */
package com.ralbelio.lux;

import android.preference.Preference;

final class GeneralResetListener implements Preference.OnPreferenceChangeListener {
	final PreferencesGeneral owner;
	
	GeneralResetListener(PreferencesGeneral owner) {
		this.owner = owner;
	}
	
	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		BrightnessUtils.showErrorDialog(null, owner);
		return false;
	}
}
