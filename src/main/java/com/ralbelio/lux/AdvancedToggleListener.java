/*
 * Caches a boolean toggle as 1 or 0 in LuxPreferences.cachedAltOverlay. It then calls connect on
 * the PluginManager instance for the application context and always accepts the change.
 */
package com.ralbelio.lux;

import android.preference.Preference;

final class AdvancedToggleListener implements
		Preference.OnPreferenceChangeListener {
	final PreferencesAdvanced owner;

	AdvancedToggleListener(PreferencesAdvanced owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		LuxPreferences.cachedAltOverlay = ((Boolean)newValue) ? 1 : 0;
		PluginManager.getInstance(owner.getApplicationContext()).connect();
		return true;
	}
}
