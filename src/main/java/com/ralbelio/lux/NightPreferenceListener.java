/*
 * Reacts to the night-mode toggle by enabling or disabling the auto_night and nightAlphaValues
 * preferences. Turning it on applies the night alpha as a kelvin value at once, unless auto-night
 * is on and it is daytime. Turning it off restores day kelvin. Returning true lets the change be
 * stored.
 */
package com.ralbelio.lux;

import android.preference.Preference;

final class NightPreferenceListener implements Preference.OnPreferenceChangeListener {
	final PreferencesNight owner;

	NightPreferenceListener(PreferencesNight p) {
		this.owner = p;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		final Preference autoNightToggle = owner.findPreference("auto_night");
		final Preference nightAlphaValueToggle = owner.findPreference("nightAlphaValues");

		if ((boolean) newValue) {
			autoNightToggle.setEnabled(true);
			nightAlphaValueToggle.setEnabled(true);

			// Reduces to: auto-night off, or night time now.
			if (!owner.settings.isAutoNight() || (owner.settings.isNightTime() && owner.settings.isAutoNight())) {
				BrightnessController.getInstance(owner.getApplicationContext()).setKelvin(owner.settings.getNightAlphaValue(), false);
			}
		}
		else {
			autoNightToggle.setEnabled(false);
			nightAlphaValueToggle.setEnabled(false);
			BrightnessController.getInstance(owner.getApplicationContext()).applyDayKelvin();
		}

		return true;
	}
}
