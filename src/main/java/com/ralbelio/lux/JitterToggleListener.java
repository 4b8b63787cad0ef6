/*
 * Enables the jitterStep preference while the toggle is on and disables it when off, then accepts
 * the change. newValue must be a Boolean.
 */
package com.ralbelio.lux;

import android.preference.Preference;

final class JitterToggleListener implements Preference.OnPreferenceChangeListener {
	final PreferencesGeneral owner;

	JitterToggleListener(PreferencesGeneral owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference,
			Object newValue) {
		Preference jitterStep = owner.findPreference("jitterStep");
		jitterStep.setEnabled((Boolean) newValue);
		return true;
	}
}
