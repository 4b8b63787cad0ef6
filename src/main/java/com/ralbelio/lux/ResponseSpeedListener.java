/*
 * Parses a response value for the responseup or responsedown key. A value that clampNonNegative
 * leaves unchanged is cached and accepted. Any other value shows a toast and is rejected.
 */
package com.ralbelio.lux;

import android.preference.Preference;
import android.widget.Toast;

final class ResponseSpeedListener implements
		Preference.OnPreferenceChangeListener {
	final PreferencesDataCollection owner;

	ResponseSpeedListener(PreferencesDataCollection owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		boolean accepted = false;
		try {
			int x = Integer.decode((String) newValue);

			if (x == LuxPreferences.clampNonNegative(x)) {
				accepted = true;
				if (preference.getKey().equals("responseup")) {
					LuxPreferences.cachedResponseUp = x;
				} else if (preference.getKey().equals("responsedown")) {
					LuxPreferences.cachedResponseDown = x;
				}
			} else {
				Toast.makeText(owner.getApplicationContext(), StringIds.invalidResponse, Toast.LENGTH_LONG).show();
				accepted = false;
			}

			// This also runs for rejected values, so settings receive x even when false is
			// returned.
			if (preference.getKey().equals("responseup")) {
				owner.settings.setResponseUp(x);
			} else if (preference.getKey().equals("responsedown")) {
				owner.settings.setResponseDown(x);
			}
		} catch (NumberFormatException e) {
		}
		return accepted;
	}
}
