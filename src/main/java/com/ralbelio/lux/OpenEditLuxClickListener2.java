/*
 * Preference click handler that starts the EditLux activity from the Preferences screen and
 * reports the click as handled.
 */
package com.ralbelio.lux;

import android.content.Intent;
import android.preference.Preference;

final class OpenEditLuxClickListener2 implements Preference.OnPreferenceClickListener {

    final Preferences preferences;

    OpenEditLuxClickListener2(Preferences p) {
        preferences = p;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        final Intent i = new Intent(preferences, EditLux.class);
        preferences.startActivity(i);
        return true;
    }
}
