/*
 * Chooses where night-mode timing comes from, using a decoded list value: 0 means automatic
 * location, 1 manual coordinates, and 2 manual sun times. Each case sets the two settings flags
 * and enables only the matching inputs: latitude2 and longitude2 for 1, sunrise and sunset for 2,
 * and none for 0. Afterwards it stores isNightMode under "nightMode" and sets the summary from
 * applySunTimeMode.
 */
package com.ralbelio.lux;

import android.preference.ListPreference;
import android.preference.Preference;

final class NightModeListener implements Preference.OnPreferenceChangeListener {
	final PreferencesLocation owner;

	NightModeListener(PreferencesLocation owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		// A non-numeric value throws from decode. Any other number skips every case but still
		// stores and refreshes the summary.
		switch (Integer.decode((String)newValue)) {
		case 0:	
			owner.settings.setAutoLoc(true);
			owner.settings.setManSunTime(false);
			// Only case 0 rewrites the coordinate summaries from the current settings.
			owner.findPreference("latitude2").setSummary(owner.settings.getLatitude() + "");
			owner.findPreference("longitude2").setSummary(owner.settings.getLongitude() + "");
			owner.findPreference("latitude2").setEnabled(false);
			owner.findPreference("longitude2").setEnabled(false);
			owner.findPreference("sunrise").setEnabled(false);
			owner.findPreference("sunset").setEnabled(false);
			break;
		case 1:
			owner.settings.setAutoLoc(false);
			owner.settings.setManSunTime(false);
			owner.findPreference("latitude2").setEnabled(true);
			owner.findPreference("longitude2").setEnabled(true);
			owner.findPreference("sunrise").setEnabled(false);
			owner.findPreference("sunset").setEnabled(false);
			break;
		case 2:
			owner.settings.setAutoLoc(false);
			owner.settings.setManSunTime(true);
			owner.findPreference("latitude2").setEnabled(false);
			owner.findPreference("longitude2").setEnabled(false);
			owner.findPreference("sunrise").setEnabled(true);
			owner.findPreference("sunset").setEnabled(true);
			break;
		}
		owner.manager.putValue("nightMode", owner.settings.isNightMode());
		preference.setSummary(owner.applySunTimeMode((ListPreference)preference));
		return true;
	}
}
