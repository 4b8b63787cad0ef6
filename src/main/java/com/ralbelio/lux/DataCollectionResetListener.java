/*
 * Shows the owner's error dialog with a null argument and returns false, so the stored value never
 * changes.
 */
package com.ralbelio.lux;

import android.preference.Preference;

final class DataCollectionResetListener implements
		Preference.OnPreferenceChangeListener {
	final PreferencesDataCollection owner;
	
	DataCollectionResetListener(PreferencesDataCollection owner) {
		this.owner = owner;
	}
	
	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		BrightnessUtils.showErrorDialog(null, owner);
		return false;
	}
}
