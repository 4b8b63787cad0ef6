package com.ralbelio.lux;

import android.preference.Preference;

/**
 * Despite the class name, this sets the latitude. An empty or incomplete input,
 * such as a lone sign, is rejected.
 */
final class NightLongitudeListener implements Preference.OnPreferenceChangeListener{
	final PreferencesLocation owner;

	NightLongitudeListener(PreferencesLocation owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		if (newValue.equals("")) {
			return false;
		}
		try {
			owner.settings.setLatitude(Double.parseDouble((String) newValue), true);
		} catch (NumberFormatException e) {
			return false;
		}
		owner.manager.putValue("nightMode", owner.settings.isNightMode());
		preference.setSummary(owner.settings.getLatitude() + "");
		return true;
	}
}
