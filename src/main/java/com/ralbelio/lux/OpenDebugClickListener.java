/*
 * Preference click handler that starts the Debug activity from the advanced settings screen and
 * reports the click as handled.
 */
package com.ralbelio.lux;

import android.content.Intent;
import android.preference.Preference;

final class OpenDebugClickListener implements Preference.OnPreferenceClickListener {

    final PreferencesAdvanced advanced;

    OpenDebugClickListener(PreferencesAdvanced pa) {
        advanced = pa;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        final Intent i = new Intent(advanced, Debug.class);
        advanced.startActivity(i);
        return true;
    }
}
