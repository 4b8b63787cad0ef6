/*
 * Caches a toggle as 1 or 0 in LuxPreferences.cachedLowPass. It enables the forceflush preference
 * only while the toggle is on, and always accepts the change.
 */
package com.ralbelio.lux;

import android.preference.Preference;

final class ForceFlushListener implements Preference.OnPreferenceChangeListener {
	final PreferencesDataCollection owner;
	
	ForceFlushListener(PreferencesDataCollection owner) {
		this.owner = owner;
	}
	
	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		LuxPreferences.cachedLowPass = ((Boolean)newValue) ? 1 : 0;
		Preference forceFlushPref = owner.findPreference("forceflush");
		forceFlushPref.setEnabled((Boolean)newValue);
		return true;
	}
}
