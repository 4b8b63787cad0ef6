/*
 * Sets up the screen for sunrise and sunset timing. onStart shows the stored longitude and
 * latitude as summaries, disables them when automatic location is on, and attaches listeners.
 * applySunTimeMode then derives a sun time mode from two settings flags and enables only the
 * entries that mode uses. It also writes the mode into the preference's shared storage and returns
 * the matching label for the list summary.
 */
package com.ralbelio.lux;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.ListView;

public class PreferencesLocation extends PreferenceActivity {
	LuxPreferences settings;
	PreferenceSetter manager;

	/** Preferences for location based sunrise / sunset calculations. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(LayoutIds.w);
		settings = LuxPreferences.getInstance(getApplicationContext());
		manager = ListenerRegistry.getInstance();

		ListView lv = (ListView) findViewById(android.R.id.list);
		lv.setSelector(DrawableIds.l);
	}

	@Override
	protected void onStart() {
		super.onStart();

		getListView().setCacheColorHint(getResources().getColor(ColorIds.a));

		final Preference.OnPreferenceChangeListener longListener = new NightLatitudeListener(this);
		final Preference.OnPreferenceChangeListener latListener = new NightLongitudeListener(this);
		final Preference.OnPreferenceChangeListener sunriseListener = new NightModeListener(this);

		Preference longPref = findPreference("longitude2");
		// Both coordinates are disabled under automatic location. applySunTimeMode sets their
		// enabled state again right afterwards.
		if (settings.isAutoLoc())
			longPref.setEnabled(false);
		// Concatenation turns the stored number into summary text.
		longPref.setSummary(settings.getLongitude() + "");
		longPref.setOnPreferenceChangeListener(longListener);

		Preference latPref = findPreference("latitude2");
		if (settings.isAutoLoc())
			latPref.setEnabled(false);
		latPref.setSummary(settings.getLatitude() + "");
		latPref.setOnPreferenceChangeListener(latListener);

		ListPreference sunrisePref = (ListPreference) findPreference("sun_time_mode");
		sunrisePref.setOnPreferenceChangeListener(sunriseListener);
		// The summary comes from the mode derived from the flags, not from the list's current
		// value, and that call also rewrites the stored value.
		sunrisePref.setSummary(applySunTimeMode(sunrisePref));
	}

	/**
	 * Picks mode 0 when automatic location is on, whatever the manual time flag says. Otherwise it
	 * picks mode 1 for times computed from the entered coordinates, or mode 2 for manual times.
	 * For example, with automatic location off and manual time on, it picks mode 2: sunrise and
	 * sunset are enabled and the coordinates are disabled. The mode number also indexes the label
	 * array, so that array needs at least three entries.
	 */
	final String applySunTimeMode(ListPreference sunrisePref) {
		String summary = null;
		final boolean autoLocation = settings.isAutoLoc();
		final boolean manualTime = settings.isManSunTime();

		SharedPreferences.Editor sharedPrefsEdit = sunrisePref.getPreferenceManager().getSharedPreferences().edit();

		if (autoLocation) {
			findPreference("latitude2").setEnabled(false);
			findPreference("longitude2").setEnabled(false);
			findPreference("sunrise").setEnabled(false);
			findPreference("sunset").setEnabled(false);
			sharedPrefsEdit.putString("sun_time_mode", "0");
			// commit writes synchronously, so the stored mode matches the returned label before
			// this method returns.
			sharedPrefsEdit.commit();
			summary = getResources().getStringArray(ArrayIds.d)[0];
		} else {
			if (!manualTime) {
				findPreference("latitude2").setEnabled(true);
				findPreference("longitude2").setEnabled(true);
				findPreference("sunrise").setEnabled(false);
				findPreference("sunset").setEnabled(false);
				sharedPrefsEdit.putString("sun_time_mode", "1");
				sharedPrefsEdit.commit();
				summary = getResources().getStringArray(ArrayIds.d)[1];
			} else {
				findPreference("latitude2").setEnabled(false);
				findPreference("longitude2").setEnabled(false);
				findPreference("sunrise").setEnabled(true);
				findPreference("sunset").setEnabled(true);
				sharedPrefsEdit.putString("sun_time_mode", "2");
				sharedPrefsEdit.commit();
				summary = getResources().getStringArray(ArrayIds.d)[2];
			}
		}

		return summary;
	}
}
