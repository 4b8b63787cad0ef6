/*
 * Writes the toggle to settings.setAutoNight. When the toggle is turned on while automatic
 * location is off, it shows an alert with a title and message but no buttons. The change is always
 * accepted.
 */
package com.ralbelio.lux;

import android.app.AlertDialog;
import android.preference.Preference;

final class NightDialogListener implements Preference.OnPreferenceChangeListener {
	final PreferencesNight owner;

	NightDialogListener(PreferencesNight owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		owner.settings.setAutoNight((Boolean)newValue);

		if ((Boolean)newValue && !owner.settings.isAutoLoc()) {
			AlertDialog.Builder alert = BrightnessUtils.createDialogBuilder(owner);
			alert.setMessage(StringIds.autoNightMessage);
			alert.setTitle(StringIds.autoNightTitle);
			alert.show();
		}

		return true;
	}
}
