/*
 * Validates an offset typed as a whole percentage for the offset key, caches it as a fraction, and
 * writes the percentage into the maxbright title. Other keys, unparseable text and any value that
 * clampOffset would change are rejected; the last case also shows a toast.
 */
package com.ralbelio.lux;

import android.preference.Preference;
import android.widget.Toast;

final class OffsetListener implements Preference.OnPreferenceChangeListener {
	final PreferencesGeneral owner;

	OffsetListener(PreferencesGeneral owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		try {
			// Example: "50" gives 0.5, and the title then receives (int)(0.5 * 100) = 50.
			float x = Integer.decode((String)newValue) / 100.0F;

			if (preference.getKey().equals("offset")) {
				if (x != LuxPreferences.clampOffset(x)) {
					Toast.makeText(owner.getApplicationContext(), owner.getString(StringIds.invalidOffset), Toast.LENGTH_LONG).show();
					return false;
				} else {
					LuxPreferences.cachedBrightOffset = x;
					Preference maxBright = owner.findPreference("maxbright");
					maxBright.setTitle(owner.getString(StringIds.maxBrightTitle, (int)(x * 100)));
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
