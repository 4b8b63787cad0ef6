/*
 * Shows the data collection settings. onCreate loads the preference resource and the shared
 * settings. onStart fills the camera and light mode summaries, enables the camera entry only for
 * light mode 1, and then attaches change listeners. A boolean resource replaces the listeners on
 * five entries with one DataCollectionResetListener; lowpass and forceflush always keep their own
 * listeners. Two helpers turn the stored camera and light mode numbers into label text for the
 * format strings.
 */
package com.ralbelio.lux;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.ListView;

import java.util.UnknownFormatConversionException;

public class PreferencesDataCollection extends PreferenceActivity {
	LuxPreferences settings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(LayoutIds.u);
		settings = LuxPreferences.getInstance(getApplicationContext());

		ListView lv = (ListView) findViewById(android.R.id.list);
		lv.setSelector(DrawableIds.l);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// If a format string rejects its argument, the rest of this block is skipped, so the later
		// summary and the camera entry's enabled state keep their previous values. The listener
		// setup after the block still runs.
		try
		{
			final Preference camModesPref = findPreference("cammodes");
			camModesPref.setSummary(getString(StringIds.J, getCamModeSummary(settings.getCamModes())));

			final Preference lightModesPref = findPreference("lightModes");
			lightModesPref.setSummary(getString(StringIds.aT, getLightModeSummary(settings.getLightMode())));

			// Camera modes apply only to light mode 1; every other mode, including 0, disables
			// that entry.
			if (settings.getLightMode() == 1)
				camModesPref.setEnabled(true);
			else
				camModesPref.setEnabled(false);
		}
		catch (UnknownFormatConversionException e)
		{

		}
		
		getListView().setCacheColorHint(getResources().getColor(ColorIds.a));

		final Preference.OnPreferenceChangeListener lightModeListener = new DataCollectionModeListener(this);
		final Preference.OnPreferenceChangeListener respListener = new ResponseSpeedListener(this);
		final Preference.OnPreferenceChangeListener cameraListener = new CameraSelectListener(this);
		final Preference.OnPreferenceChangeListener ignoreZeroListener = new DataCollectionToggleListener(this);
		final Preference.OnPreferenceChangeListener lowPassListener = new ForceFlushListener(this);
		final Preference.OnPreferenceChangeListener forceFlushListener = new DataFlagToggleListener(this);
		final Preference.OnPreferenceChangeListener genSettingListener = new DataCollectionResetListener(this);

		final Preference lightModes = findPreference("lightModes");
		// When the boolean resource is true, this entry and the next four all share
		// genSettingListener. The test for ignorezero is negated, but it picks the same way.
		lightModes.setOnPreferenceChangeListener((getResources().getBoolean(BoolRes.a)) ? genSettingListener
				: lightModeListener);

		final EditTextPreference upRate = (EditTextPreference) findPreference("responseup");
		upRate.setOnPreferenceChangeListener((getResources().getBoolean(BoolRes.a)) ? genSettingListener : respListener);

		final EditTextPreference downRate = (EditTextPreference) findPreference("responsedown");
		downRate.setOnPreferenceChangeListener((getResources().getBoolean(BoolRes.a)) ? genSettingListener : respListener);

		final ListPreference camModes = (ListPreference) findPreference("cammodes");
		camModes.setOnPreferenceChangeListener((getResources().getBoolean(BoolRes.a)) ? genSettingListener
				: cameraListener);

		final CheckBoxPreference ignoreZeroPref = (CheckBoxPreference) findPreference("ignorezero");
		ignoreZeroPref.setOnPreferenceChangeListener((!getResources().getBoolean(BoolRes.a)) ? ignoreZeroListener
				: genSettingListener);

		final CheckBoxPreference lowPassPref = (CheckBoxPreference) findPreference("lowpass");
		lowPassPref.setOnPreferenceChangeListener(lowPassListener);

		final CheckBoxPreference forceFlushPref = (CheckBoxPreference) findPreference("forceflush");
		forceFlushPref.setOnPreferenceChangeListener(forceFlushListener);
		// forceflush is usable only while lowpass is checked, going by the checkbox state when the
		// screen starts.
		forceFlushPref.setEnabled(((CheckBoxPreference) findPreference("lowpass")).isChecked());
	}

	/**
	 * Returns the label for camera mode 0 or 1, and null for any other value.
	 */
	final String getCamModeSummary(int camModes) {
		String str = null;

		if (camModes == 0)
			str = getString(StringIds.aG);
		else if (camModes == 1)
			str = getString(StringIds.C);

		return str;
	}

	final String getLightModeSummary(int lightModes) {
		// Mode 0 gets its own label; every other value, not only 1, gets the second one.
		return lightModes == 0 ? getString(StringIds.aU) : getString(StringIds.K);
	}
}
