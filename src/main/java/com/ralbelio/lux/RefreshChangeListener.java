/*
 * Preference change handler that mirrors a checkbox into LuxPreferences.cachedSpareL as 1 or 0. It
 * restarts Lux through LuxApp when the enable state is 1.
 */
package com.ralbelio.lux;

import android.preference.Preference;

final class RefreshChangeListener implements Preference.OnPreferenceChangeListener {

    final PreferencesAdvanced advanced;

    RefreshChangeListener(PreferencesAdvanced pa) {
        advanced = pa;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // newValue must be a Boolean, or the cast throws ClassCastException.
        if ((Boolean) newValue) {
            LuxPreferences.cachedSpareL = 1;
        } else {
            LuxPreferences.cachedSpareL = 0;
        }
        if (advanced.settings.getEnableState() == 1) {
            // The restart stops and then starts, in that order, and happens only when
            // getEnableState() returns 1; any other state leaves Lux as it is.
            LuxApp.getInstance().stopLux();
            LuxApp.getInstance().startLux();
        }
        return true;
    }
}
