/*
 * Preference change handler that shows an error dialog with no message and rejects every change.
 */
package com.ralbelio.lux;

import android.preference.Preference;

final class IgnoreChangeListener implements Preference.OnPreferenceChangeListener {

    final PreferencesAdvanced advanced;

    IgnoreChangeListener(PreferencesAdvanced pa) {
        advanced = pa;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        BrightnessUtils.showErrorDialog(null, advanced);
        // Returning false tells the preference not to store newValue, so its value stays as it
        // was.
        return false;
    }
}
