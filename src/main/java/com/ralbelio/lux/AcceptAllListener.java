/*
 * Accepts every change to the preference it is attached to by returning true, without reading the
 * value or using the owner.
 */
package com.ralbelio.lux;

import android.preference.Preference;

final class AcceptAllListener implements Preference.OnPreferenceChangeListener {
	final PreferencesGeneral owner;

	AcceptAllListener(PreferencesGeneral owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		return true;
	}
}
