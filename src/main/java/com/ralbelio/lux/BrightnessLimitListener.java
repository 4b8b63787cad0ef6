/*
 * Validates an integer for one of three brightness limits and caches it with a matching summary.
 * The key picks the limit: minbright, maxbright, or any other key as phone brightness. Returning
 * false keeps the old value.
 */
package com.ralbelio.lux;

import android.preference.Preference;

final class BrightnessLimitListener implements
		Preference.OnPreferenceChangeListener {
	final PreferencesGeneral owner;

	BrightnessLimitListener(PreferencesGeneral owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		try {
			int x = Integer.decode((String) newValue);

			// Example: -90 and 100 pass for every key, but -91 and 101 are rejected; maxbright
			// gets only this range check.
			if (x >= -90 && x <= 100) {
				if (preference.getKey().equals("minbright")) {
					// The minimum must stay strictly below the current maximum: with a max of 80,
					// 79 is kept and 80 is refused.
					if (x < owner.settings.getMaxBright()) {
						LuxPreferences.cachedMinBright = x;
						preference.setSummary(owner.getString(StringIds.minBrightSummary, x));
					} else {
						return false;
					}
				} else if (preference.getKey().equals("maxbright")) {
					LuxPreferences.cachedMaxBright = x;
					preference.setSummary(owner.getString(StringIds.maxBrightSummary, x));
				} else {
					if (x > owner.settings.getMinBright()) {
						LuxPreferences.cachedPhoneBright = x;
						preference.setSummary(owner.getString(StringIds.phoneBrightSummary, x));
					} else {
						return false;
					}
				}
			} else {
				return false;
			}
		} catch (NumberFormatException e) {
			return false;
		}

		return true;
	}
}
