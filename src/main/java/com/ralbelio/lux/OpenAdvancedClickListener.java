/*
 * Preference click handler that starts the PreferencesAdvanced activity from the Preferences
 * screen and reports the click as handled.
 */
package com.ralbelio.lux;

import android.content.Intent;
import android.preference.Preference;

final class OpenAdvancedClickListener implements Preference.OnPreferenceClickListener {

    final Preferences preferences;

    OpenAdvancedClickListener(Preferences p) {
        preferences = p;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        final Intent i = new Intent(preferences, PreferencesAdvanced.class);
        preferences.startActivity(i);
        return true;
    }
}
