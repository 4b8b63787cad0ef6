/*
 * Preference click handler that shows an error dialog with no message over the Preferences screen
 * and does nothing else.
 */
package com.ralbelio.lux;

import android.preference.Preference;

final class ClearPreferenceClickListener implements Preference.OnPreferenceClickListener {

    final Preferences preferences;

    ClearPreferenceClickListener(Preferences p) {
        preferences = p;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        BrightnessUtils.showErrorDialog(null, preferences);
        // Returning false leaves the click unconsumed, so the preference's default click handling
        // still runs.
        return false;
    }
}
