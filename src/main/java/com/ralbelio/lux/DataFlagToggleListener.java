/*
 * Stores a toggle as 1 or 0 in LuxPreferences.cachedForceFlush and accepts the change; newValue
 * must be a Boolean.
 */
package com.ralbelio.lux;

import android.preference.Preference;

final class DataFlagToggleListener implements
		Preference.OnPreferenceChangeListener {
	final PreferencesDataCollection owner;

	DataFlagToggleListener(PreferencesDataCollection owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		LuxPreferences.cachedForceFlush = ((Boolean)newValue) ? 1 : 0;
		return true;
	}
}
