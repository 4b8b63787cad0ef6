package com.ralbelio.lux;

import android.preference.Preference;

/**
 * Applies or reverts night colour as soon as the service toggle changes.
 */
final class ServiceTogglePreferenceListener implements Preference.OnPreferenceChangeListener {
	final PreferencesNight owner;

	ServiceTogglePreferenceListener(PreferencesNight p) {
		this.owner = p;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		if ((boolean) newValue) {
			BrightnessController.getInstance(owner.getApplicationContext()).applyNightKelvin();
		}
		else {
			// Turning off recomputes the mode instead of forcing day colour.
			BrightnessController.getInstance(owner.getApplicationContext()).updateNightMode();
		}

		// Set the return value to true so the toggle is allowed to happen
		return true;
	}
}
