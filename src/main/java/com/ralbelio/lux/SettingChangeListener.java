/*
 * Preference change handler that caches a checkbox as 1 or -1 in cachedEnable and forwards the key
 * and raw value to the screen's manager.
 */
package com.ralbelio.lux;

import android.preference.Preference;

final class SettingChangeListener implements Preference.OnPreferenceChangeListener {

    final PreferencesAdvanced advanced;

    SettingChangeListener(PreferencesAdvanced pa) {
        advanced = pa;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        if ((Boolean) newValue) {
            LuxPreferences.cachedEnable = 1;
        } else {
            LuxPreferences.cachedEnable = -1;
        }
        // The value is forwarded after the cache update and is passed on unchanged as a Boolean.
        advanced.manager.putValue(preference.getKey(), newValue);
        return true;
    }
}
