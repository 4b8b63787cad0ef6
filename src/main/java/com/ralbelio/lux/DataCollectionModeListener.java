/*
 * Handles the light mode list. Choosing "1" while settings are not in manual mode calls
 * applyLightMode(false), shows a toast and rejects the change. Any other value is decoded and
 * cached. Either way the summary is redrawn from the cached mode, and cammodes is enabled only
 * when settings report light mode 1.
 */
package com.ralbelio.lux;

import android.preference.Preference;
import android.widget.Toast;

final class DataCollectionModeListener implements Preference.OnPreferenceChangeListener {
	final PreferencesDataCollection owner;

	DataCollectionModeListener(PreferencesDataCollection owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		boolean accepted;
		if (newValue.equals("1") && !owner.settings.isManualMode()) {
			owner.settings.applyLightMode(false);
			Toast.makeText(owner.getApplicationContext(), owner.getString(StringIds.lightModeUnavailable), Toast.LENGTH_LONG).show();
			accepted = false;
		} else {
			LuxPreferences.cachedLightMode = Integer.decode((String) newValue);
			accepted = true;
		}

		preference.setSummary(owner.getString(StringIds.lightModeSummary, owner.getLightModeSummary(LuxPreferences.cachedLightMode)));

		Preference camModeDialog = owner.findPreference("cammodes");
		if (owner.settings.getLightMode() == 1) {
			camModeDialog.setEnabled(true);
		} else {
			camModeDialog.setEnabled(false);
		}

		return accepted;
	}
}
