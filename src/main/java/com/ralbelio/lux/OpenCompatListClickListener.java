/*
 * Preference click handler that starts the CompatModeList activity from the advanced settings
 * screen and reports the click as handled.
 */
package com.ralbelio.lux;

import android.content.Intent;
import android.preference.Preference;

final class OpenCompatListClickListener implements Preference.OnPreferenceClickListener {

    final PreferencesAdvanced advanced;

    OpenCompatListClickListener(PreferencesAdvanced pa) {
        advanced = pa;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        final Intent intent = new Intent(advanced, CompatModeList.class);
        advanced.startActivity(intent);
        return true;
    }
}
