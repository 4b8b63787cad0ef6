/*
 * Preference change handler that parses the chosen value as an integer into the shared
 * LuxPreferences.cachedInterpMode cache.
 */
package com.ralbelio.lux;

import android.preference.Preference;

final class IntegerSettingChangeListener implements Preference.OnPreferenceChangeListener {

    final PreferencesAdvanced advanced;

    IntegerSettingChangeListener(PreferencesAdvanced pa) {
        advanced = pa;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // newValue must be a String of digits, so "2" gives 2. Any other text throws
        // NumberFormatException, and a non-String throws ClassCastException.
        LuxPreferences.cachedInterpMode = Integer.parseInt((String) newValue);
        return true;
    }
}
