/*
 * Preference click handler that opens a category screen chosen by the key of the clicked
 * preference, and always reports the click as handled.
 */
package com.ralbelio.lux;

import android.content.Intent;
import android.preference.Preference;

final class OpenCategoryClickListener implements Preference.OnPreferenceClickListener {

    final Preferences preferences;

    OpenCategoryClickListener(Preferences p) {
        preferences = p;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // The keys general, data, night and location each map to their own activity. Any other key
        // starts nothing but still returns true, and a preference with a null key throws
        // NullPointerException here.
        if (preference.getKey().equals("general")) {
            final Intent i = new Intent(preferences, PreferencesGeneral.class);
            preferences.startActivity(i);
        } else if (preference.getKey().equals("data")) {
            final Intent i = new Intent(preferences, PreferencesDataCollection.class);
            preferences.startActivity(i);
        } else if (preference.getKey().equals("night")) {
            final Intent i = new Intent(preferences, PreferencesNight.class);
            preferences.startActivity(i);
        } else if (preference.getKey().equals("location")) {
            final Intent i = new Intent(preferences, PreferencesLocation.class);
            preferences.startActivity(i);
        }
        return true;
    }
}
