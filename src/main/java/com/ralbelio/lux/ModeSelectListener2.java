/*
 * Runs only while settings report mode one: it passes the selected string through
 * LuxPreferences.toMillis, caches the result and stores it under the preference's key. Otherwise
 * nothing is cached, yet the change is still accepted.
 */
package com.ralbelio.lux;

import android.preference.Preference;

final class ModeSelectListener2 implements Preference.OnPreferenceChangeListener {
	final PreferencesGeneral owner;

	ModeSelectListener2(PreferencesGeneral owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		if (owner.settings.isModeOne()) {
			LuxPreferences.cachedAutoPeriods = LuxPreferences.toMillis((String) newValue);
			owner.manager.putValue(preference.getKey(), LuxPreferences.cachedAutoPeriods);
		}
		return true;
	}
}
