/*
 * Preference click handler that opens a store search for plugins matching this device's model.
 */
package com.ralbelio.lux;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.preference.Preference;

final class SearchPluginClickListener implements Preference.OnPreferenceClickListener {

    final PreferencesAdvanced advanced;

    SearchPluginClickListener(PreferencesAdvanced pa) {
        advanced = pa;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // The query ends with Build.MODEL, so results differ per device. If no activity handles
        // market: URIs, startActivity throws ActivityNotFoundException.
        Intent searchIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://search?q=Lux Plugin " + Build.MODEL));
        advanced.startActivity(searchIntent);
        return true;
    }
}
