package com.ralbelio.lux;

import android.preference.Preference;

/**
 * Despite the class name, this sets the longitude. An empty or incomplete input,
 * such as a lone sign, is rejected.
 */
final class NightLatitudeListener implements Preference.OnPreferenceChangeListener {
	final PreferencesLocation owner;

	NightLatitudeListener(PreferencesLocation owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		if (newValue.equals("")) {
			return false;
		}
		try {
			owner.settings.setLongitude(Double.parseDouble((String) newValue), true);
		} catch (NumberFormatException e) {
			return false;
		}
		// nightMode is written again because the location it depends on has changed.
		owner.manager.putValue("nightMode", owner.settings.isNightMode());
		preference.setSummary(owner.settings.getLongitude() + "");
		return true;
	}
}
