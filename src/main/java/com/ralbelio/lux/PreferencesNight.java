/*
 * Wires the night settings screen. onCreate loads the resource and the shared settings. onStart
 * attaches a change listener to each of the nightMode, astroMode and auto_night entries.
 * auto_night and nightAlphaValues are enabled only while night mode is on in the stored settings,
 * checked each time the screen starts.
 */
package com.ralbelio.lux;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.ListView;

public class PreferencesNight extends PreferenceActivity {
	private PreferenceSetter manager;

	LuxPreferences settings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(LayoutIds.x);
		settings = LuxPreferences.getInstance(getApplicationContext());
		manager = ListenerRegistry.getInstance();

		ListView lv = (ListView) findViewById(android.R.id.list);
		lv.setSelector(DrawableIds.l);
	}

	@Override
	protected void onStart() {
		super.onStart();

		getListView().setCacheColorHint(getResources().getColor(ColorIds.a));

		final Preference.OnPreferenceChangeListener nightListener = new NightResetListener(this);
		final Preference.OnPreferenceChangeListener autoNightListener = new NightDialogListener(this);
		final Preference.OnPreferenceChangeListener nightModeListener = new NightPreferenceListener(this);
		final Preference.OnPreferenceChangeListener astroModeListener = new ServiceTogglePreferenceListener(this);

		final Preference nightMode = findPreference("nightMode");
		nightMode.setOnPreferenceChangeListener(nightModeListener);

		final Preference astroMode = findPreference("astroMode");
		astroMode.setOnPreferenceChangeListener(astroModeListener);

		final Preference autoNight = findPreference("auto_night");
		autoNight
				.setOnPreferenceChangeListener((!getResources().getBoolean(BoolRes.a)) ? autoNightListener : nightListener);
		autoNight.setEnabled(settings.isNightMode());

		// This entry has no listener here; it only follows the night mode flag.
		findPreference("nightAlphaValues").setEnabled(settings.isNightMode());
	}
}
