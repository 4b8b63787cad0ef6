/*
 * Parses the selected value into LuxPreferences.cachedJitterStep and passes that int, with the
 * preference, to the owner's summary updater, accepting the change.
 */
package com.ralbelio.lux;

import android.preference.Preference;

final class ScaleSelectListener implements Preference.OnPreferenceChangeListener {
	final PreferencesGeneral owner;

	ScaleSelectListener(PreferencesGeneral owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		LuxPreferences.cachedJitterStep = Integer.parseInt((String) newValue);
		owner.updatePreferenceSummary(preference, LuxPreferences.cachedJitterStep);
		return true;
	}
}
