/*
 * Drives the general settings screen. onCreate loads the preference resource and the shared
 * LuxPreferences object. onStart fills summaries and a title from stored values, enables or
 * disables entries that depend on other settings, and attaches a change listener to each editable
 * entry. When a boolean resource reads true, several entries use one GeneralResetListener instead
 * of their own listener. The update helpers map stored values to summary strings. Each one matches
 * exact values, and any value it does not know leaves the current summary in place.
 */
package com.ralbelio.lux;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.widget.ListView;

public class PreferencesGeneral extends PreferenceActivity {
	/**
	 * Shared settings object from onCreate; onStart reads the brightness limits, offset, flags and
	 * backlight mode from it.
	 */
	LuxPreferences settings;
	PreferenceSetter manager;

	/** Preferences for general application wide options. */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(LayoutIds.v);
		settings = LuxPreferences.getInstance(getApplicationContext());
		manager = ListenerRegistry.getInstance();

		ListView lv = (ListView) findViewById(android.R.id.list);
		lv.setSelector(DrawableIds.l);
	}

	@Override
	protected void onStart() {
		super.onStart();

		getListView().setCacheColorHint(getResources().getColor(ColorIds.a));

		// autoPeriods can be used only when isModeOne is true.
		if (!settings.isModeOne())
			findPreference("autoPeriods").setEnabled(false);

		findPreference("minbright").setSummary(getString(StringIds.bw, settings.getMinBright()));
		findPreference("maxbright").setSummary(getString(StringIds.bu, settings.getMaxBright()));
		// The title shows the offset as a whole percentage: an offset of 0.25 gives 25, and the
		// int cast truncates, so 0.257 also gives 25.
		findPreference("maxbright").setTitle(getString(StringIds.bt, (int) (settings.getOffset() * 100)));

		SharedPreferences defaults = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// The raw string is read from the default shared preferences. When no value is stored it
		// falls back to "4", which has its own summary in updateAutoModesSummary.
		final String autoModes = defaults.getString("autoModes", "4");

		updateAutoModesSummary(autoModes);

		Preference.OnPreferenceChangeListener offsetListener = new OffsetListener(this);
		final Preference.OnPreferenceChangeListener modeListener = new ModeSelectListener2(this);
		final Preference.OnPreferenceChangeListener periodListener = new PeriodSelectListener(this);
		final Preference.OnPreferenceChangeListener widgetListener = new PrimaryListenerBroadcastListener(
				this);
		final Preference.OnPreferenceChangeListener buttonBacklightListener = new ThemeSelectListener(this);
		final Preference.OnPreferenceChangeListener minBrightListener = new BrightnessLimitListener(this);
		// minbright, maxbright and phonebright share a single BrightnessLimitListener instance;
		// these two variables are only aliases for it.
		final Preference.OnPreferenceChangeListener maxBrightListener = minBrightListener;
		final Preference.OnPreferenceChangeListener enablePhoneBrightListener = new PhoneBrightToggleListener(this);
		final Preference.OnPreferenceChangeListener phoneBrightListener = minBrightListener;
		final Preference.OnPreferenceChangeListener genSettingListener = new GeneralResetListener(this);
		final Preference.OnPreferenceChangeListener brightnessSpeedListener = new FilterSelectListener(this);
		final Preference.OnPreferenceChangeListener brightnessStepListener = new SpeedSelectListener(this);
		final Preference.OnPreferenceChangeListener fadeListener = new BrightnessStepToggleListener(this);

		Preference.OnPreferenceChangeListener jitterListener = new JitterToggleListener(this);
		final Preference.OnPreferenceChangeListener jitterStepListener = new ScaleSelectListener(this);

		Preference.OnPreferenceChangeListener acceptAllListener = new AcceptAllListener(this);

		final EditTextPreference offset = (EditTextPreference) findPreference("offset");
		offset.setOnPreferenceChangeListener(offsetListener);

		final CheckBoxPreference jitter = (CheckBoxPreference) findPreference("jitter");
		jitter.setOnPreferenceChangeListener(jitterListener);

		final ListPreference modes = (ListPreference) findPreference("autoModes");
		modes.setOnPreferenceChangeListener(periodListener);

		final ListPreference autoPeriods = (ListPreference) findPreference("autoPeriods");
		autoPeriods.setOnPreferenceChangeListener(modeListener);

		final CheckBoxPreference widgetPref = (CheckBoxPreference) findPreference("widget");
		widgetPref.setOnPreferenceChangeListener(widgetListener);

		final ListPreference buttonBacklight = (ListPreference) findPreference("buttonBacklight");
		// A boolean resource chooses the listener: when it is true, this entry and the brightness
		// limit, speed, step and jitterStep entries all get genSettingListener.
		buttonBacklight.setOnPreferenceChangeListener((getResources().getBoolean(BoolRes.a)) ? genSettingListener
				: buttonBacklightListener);
		// The stored backlight mode is an int, so it goes straight to the int-based helper without
		// conversion.
		updateButtonBacklightSummary(settings.getButtonBacklight());

		final EditTextPreference minBright = (EditTextPreference) findPreference("minbright");
		minBright.setOnPreferenceChangeListener((getResources().getBoolean(BoolRes.a)) ? genSettingListener
				: minBrightListener);

		final EditTextPreference maxBright = (EditTextPreference) findPreference("maxbright");
		maxBright.setOnPreferenceChangeListener((getResources().getBoolean(BoolRes.a)) ? genSettingListener
				: maxBrightListener);

		final EditTextPreference phoneBright = (EditTextPreference) findPreference("phonebright");
		phoneBright.setOnPreferenceChangeListener(phoneBrightListener);
		// phonebright can be edited only while the phone brightness option is set. brightnessSpeed
		// and brightnessStep follow the fade flag in the same way, and jitterStep follows jitter.
		phoneBright.setEnabled(settings.isEnablePhone());
		phoneBright.setSummary(getString(StringIds.bT, settings.getPhoneBright()));

		final CheckBoxPreference enablePhone = (CheckBoxPreference) findPreference("enablephone");
		enablePhone.setOnPreferenceChangeListener(enablePhoneBrightListener);

		final ListPreference brightSpeed = (ListPreference) findPreference("brightnessSpeed");
		brightSpeed.setOnPreferenceChangeListener((getResources().getBoolean(BoolRes.a)) ? genSettingListener
				: brightnessSpeedListener);
		brightSpeed.setEnabled(settings.isFade());

		final ListPreference brightStep = (ListPreference) findPreference("brightnessStep");
		brightStep.setOnPreferenceChangeListener((getResources().getBoolean(BoolRes.a)) ? genSettingListener
				: brightnessStepListener);
		brightStep.setEnabled(settings.isFade());

		final CheckBoxPreference fadePref = (CheckBoxPreference) findPreference("fade");
		fadePref.setOnPreferenceChangeListener(fadeListener);

		final CheckBoxPreference astroNightTogglePref = (CheckBoxPreference) findPreference("notifToggleAstroNight");
		astroNightTogglePref.setOnPreferenceChangeListener(acceptAllListener);

		final ListPreference jitterStepPref = (ListPreference) findPreference("jitterStep");
		// The test is negated compared with the others, but it picks the same way:
		// genSettingListener when the resource is true.
		jitterStepPref.setOnPreferenceChangeListener((!getResources().getBoolean(BoolRes.a)) ? jitterStepListener
				: genSettingListener);
		jitterStepPref.setEnabled(settings.isJitter());
	}

	/**
	 * Covers auto mode strings "0" to "4" only. Any other string leaves the autoModes summary
	 * unchanged, and a null argument throws.
	 */
	final void updateAutoModesSummary(String autoModes) {
		if (autoModes.equals("1")) {
			findPreference("autoModes").setSummary(StringIds.cq);
		} else if (autoModes.equals("2")) {
			findPreference("autoModes").setSummary(StringIds.co);
		} else if (autoModes.equals("3")) {
			findPreference("autoModes").setSummary(StringIds.cp);
		} else if (autoModes.equals("4")) {
			findPreference("autoModes").setSummary(StringIds.bs);
		} else if (autoModes.equals("0")) {
			findPreference("autoModes").setSummary(StringIds.cn);
		}
	}

	/**
	 * Compares against the three LuxPreferences state constants; any other mode keeps the current
	 * summary.
	 */
	final void updateButtonBacklightSummary(int mode) {
		if (mode == LuxPreferences.STATE_ON) {
			findPreference("buttonBacklight").setSummary(StringIds.ap);
		} else if (mode == LuxPreferences.STATE_OFF) {
			findPreference("buttonBacklight").setSummary(StringIds.P);
		} else if (mode == LuxPreferences.STATE_SECOND) {
			findPreference("buttonBacklight").setSummary(StringIds.bO);
		}
	}

	/**
	 * Only the exact strings "16", "30", "50", "70" and "100" change the summary. For example,
	 * "40" or " 16" does nothing.
	 */
	final void updateBrightnessSpeedSummary(String speed) {
		if (speed.equals("16")) {
			findPreference("brightnessSpeed").setSummary(StringIds.aA);
		} else if (speed.equals("30")) {
			findPreference("brightnessSpeed").setSummary(StringIds.az);
		} else if (speed.equals("50")) {
			findPreference("brightnessSpeed").setSummary(StringIds.bI);
		} else if (speed.equals("70")) {
			findPreference("brightnessSpeed").setSummary(StringIds.cx);
		} else if (speed.equals("100")) {
			findPreference("brightnessSpeed").setSummary(StringIds.cy);
		}
	}

	/**
	 * Handles steps "1", "2", "5" and "10"; any other step string leaves the brightnessStep
	 * summary untouched.
	 */
	final void updateBrightnessStepSummary(String step) {
		if (step.equals("1")) {
			findPreference("brightnessStep").setSummary(StringIds.bI);
		} else if (step.equals("2")) {
			findPreference("brightnessStep").setSummary(StringIds.aQ);
		} else if (step.equals("5")) {
			findPreference("brightnessStep").setSummary(StringIds.aR);
		} else if (step.equals("10")) {
			findPreference("brightnessStep").setSummary(StringIds.aS);
		}
	}

	/**
	 * Formats the int into the summary text. Any exception thrown while formatting or setting the
	 * summary, including one from a null preference, is swallowed, and the summary keeps its
	 * earlier text.
	 */
	final void updatePreferenceSummary(Preference preference, int value) {
		try {
			preference.setSummary(getString(StringIds.aP, value));
		} catch (Exception e) {
		}
	}
}
