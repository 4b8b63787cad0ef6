package com.ralbelio.lux;

import android.preference.Preference;

/**
 * jitterStep can only be edited while this toggle is on.
 */
final class JitterToggleListener implements Preference.OnPreferenceChangeListener {
	final PreferencesGeneral owner;

	JitterToggleListener(PreferencesGeneral owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference,
			Object newValue) {
		Preference preference2 = owner.findPreference("jitterStep");
		preference2.setEnabled((Boolean) newValue);
		return true;
	}
}
