/*
 * Passes the selected auto mode string to settings and to the summary updater. It enables
 * autoPeriods only when the value is "1", and always accepts the change.
 */
package com.ralbelio.lux;

import android.preference.Preference;

final class PeriodSelectListener implements Preference.OnPreferenceChangeListener {
	final PreferencesGeneral owner;

	PeriodSelectListener(PreferencesGeneral owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		owner.settings.setAutoMode((String) newValue);
		owner.updateAutoModesSummary((String) newValue);

		Preference adjPref = owner.findPreference("autoPeriods");
		if (((String) newValue).equals("1")) {
			adjPref.setEnabled(true);
		} else {
			adjPref.setEnabled(false);
		}

		return true;
	}
}
