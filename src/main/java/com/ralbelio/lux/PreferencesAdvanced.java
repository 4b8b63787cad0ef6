/*
 * Builds the advanced settings screen from a preference resource and, on each start, attaches
 * listeners to its entries and refreshes their summaries and enabled states from the shared
 * LuxPreferences object. onCreate loads the resource and fetches the settings, and onStart depends
 * on both, since every findPreference lookup and settings read happens there. onStart creates a
 * new set of listener objects each time, each holding this activity. The two helpers at the end
 * turn stored values into summary text for the poll rate and notification priority entries.
 */
package com.ralbelio.lux;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.ListView;

public class PreferencesAdvanced extends PreferenceActivity {
	/**
	 * Shared settings object fetched in onCreate; onStart reads the poll rate, notification
	 * priority and the two root flags from it.
	 */
	LuxPreferences settings;
	PreferenceSetter manager;

	/** Preferences for advanced features. */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The preference hierarchy must be loaded here, before onStart, or the findPreference
		// calls there return null and the setter calls on them throw.
		addPreferencesFromResource(LayoutIds.t);
		settings = LuxPreferences.getInstance(getApplicationContext());
		manager = ListenerRegistry.getInstance();

		ListView lv = (ListView) findViewById(android.R.id.list);
		lv.setSelector(DrawableIds.l);
	}

	/**
	 * This runs again whenever the screen returns to the foreground, so summaries and enabled
	 * flags follow settings changed elsewhere. Each entry takes a single listener, so the new
	 * listener replaces the old one rather than stacking with it.
	 */
	@Override
	protected void onStart() {
		super.onStart();

		BrightnessUtils.sendRawBroadcast(this, null);
		
		final Preference pollRatePref = findPreference("pollrate2");

		final OpenDebugClickListener debugListener = new OpenDebugClickListener(this);
		final SearchPluginClickListener pluginListener = new SearchPluginClickListener(this);
		final OpenCompatListClickListener compatListener = new OpenCompatListClickListener(this);
		
		final SettingChangeListener settingListener = new SettingChangeListener(this);
		final IntegerSettingChangeListener integerListener = new IntegerSettingChangeListener(this);
		
		final RootConfirmChangeListener rootConfirmListener = new RootConfirmChangeListener(this);
		final Preference.OnPreferenceChangeListener pollrateListener = new AdvancedModeChangeListener(this);
		
		final Preference.OnPreferenceChangeListener priorityListener = new PersistentChangeListener(this);
		final Preference.OnPreferenceChangeListener altOverlayListener = new AdvancedToggleListener(this);
		final Preference.OnPreferenceChangeListener chainFireListener = new RootToggleChangeListener(this);
		final Preference.OnPreferenceChangeListener ignoreListener = new IgnoreChangeListener(this);		
		final Preference.OnPreferenceChangeListener refreshListener = new RefreshChangeListener(this);	
		final ConfirmDialogClickListener2 confirmListener = new ConfirmDialogClickListener2(this);

		final Preference debug = findPreference("debug");
		debug.setOnPreferenceClickListener(debugListener);
		
		final Preference plugin = findPreference("plugin");
		plugin.setOnPreferenceClickListener(pluginListener);
		final String status = PluginManager.getInstance(getApplicationContext()).getStatus();
		// When the plugin manager reports no status (null), the plugin entry keeps the summary
		// from the resource.
		if (status != null)
			plugin.setSummary(status);
		
		final Preference compatlist = findPreference("compatlist");
		compatlist.setOnPreferenceClickListener(compatListener);

		final Preference enable = findPreference("enable");
		enable.setOnPreferenceChangeListener(settingListener);
		
		pollRatePref.setSummary(getPollRateSummary(settings.getPollRate()));
		pollRatePref.setOnPreferenceChangeListener(pollrateListener);

		final Preference interpModes = findPreference("interpModes");
		interpModes.setOnPreferenceChangeListener(integerListener);

		final Preference rootDispPref = findPreference("rootDisp2");
		rootDispPref.setOnPreferenceChangeListener(rootConfirmListener);
		// rootDisp2 and chainfire lock each other out: each is enabled only while the other one's
		// flag is off in the settings.
		rootDispPref.setEnabled(!settings.isChainFire());

		final ListPreference priorityPref = (ListPreference) findPreference("notifpriority");
		// A boolean resource picks the listener: when it reads true, the entry gets
		// IgnoreChangeListener, otherwise PersistentChangeListener.
		priorityPref.setOnPreferenceChangeListener((getResources().getBoolean(BoolRes.a)) ? ignoreListener
				: priorityListener);
		// The stored priority is an int; concatenating it with an empty string gives the string
		// form the helper compares, so -1 becomes "-1".
		updateNotifPrioritySummary("" + settings.getNotifPriority());

		final CheckBoxPreference altOverlayPref = (CheckBoxPreference) findPreference("altOverlay");
		altOverlayPref.setOnPreferenceChangeListener(altOverlayListener);

		final CheckBoxPreference chainFirePref = (CheckBoxPreference) findPreference("chainfire");
		chainFirePref.setOnPreferenceChangeListener(chainFireListener);
		chainFirePref.setEnabled(!settings.isRootDisp2());

		final Preference notifSettings = findPreference("notificationVisibility");
		notifSettings.setOnPreferenceClickListener(confirmListener);

		final Preference notifBackground = findPreference("notifBackground");
		notifBackground.setOnPreferenceChangeListener(refreshListener);
		
		getListView().setCacheColorHint(getResources().getColor(ColorIds.a));
	}

	/**
	 * Maps a poll rate to a label by exact match on five values: 5000, 50000, 80000, 100000 and
	 * 500000. Any other value falls to the default label, for example 60000.
	 */
	final String getPollRateSummary(int pollRate) {
		String summary;
		switch (pollRate) {
			case 5000:
			{
				summary = getString(StringIds.aB);
				break;
			}
			case 50000:
			{
				summary = getString(StringIds.az);
				break;
			}
			case 80000:
			{
				summary = getString(StringIds.bv);
				break;
			}
			case 100000:
			{
				summary = getString(StringIds.cx);
				break;
			}
			case 500000:
			{
				summary = getString(StringIds.cz);
				break;
			}
			default:
			{
				summary = getString(StringIds.aw);
				break;
			}
		}
		return summary;
	}

	/**
	 * Sets the priority summary for the strings "-2" through "2". Any other string, such as "3",
	 * leaves the summary as it was. The argument must not be null, because equals is called on it.
	 */
	final void updateNotifPrioritySummary(String priority) {
		if (priority.equals("2")) {
			findPreference("notifpriority").setSummary(StringIds.aK);
		} else if (priority.equals("1")) {
			findPreference("notifpriority").setSummary(StringIds.aJ);
		} else if (priority.equals("0")) {
			findPreference("notifpriority").setSummary(StringIds.bJ);
		} else if (priority.equals("-1")) {
			findPreference("notifpriority").setSummary(StringIds.bb);
		} else if (priority.equals("-2")) {
			findPreference("notifpriority").setSummary(StringIds.bc);
		}
	}
}
