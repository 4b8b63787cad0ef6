/*
 * Preference click handler that hands off to Preferences.showConfirmDialog for the reset
 * confirmation and reports the click as handled.
 */
package com.ralbelio.lux;

import android.preference.Preference;

final class ResetPreferenceClickListener implements Preference.OnPreferenceClickListener {

    final Preferences preferences;

    ResetPreferenceClickListener(Preferences p) {
        preferences = p;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        Preferences.showConfirmDialog(preferences);
        return true;
    }
}
