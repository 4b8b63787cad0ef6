/*
 * Preference change handler that caches the new ChainFire choice as 1 or 0, then sends a raw
 * broadcast whose outcome RootToggleCallback applies.
 */
package com.ralbelio.lux;

import android.preference.Preference;

final class RootToggleChangeListener implements Preference.OnPreferenceChangeListener {

    final PreferencesAdvanced advanced;

    RootToggleChangeListener(PreferencesAdvanced pa) {
        advanced = pa;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        LuxPreferences.cachedChainFire = ((Boolean) newValue).booleanValue() ? 1 : 0;
        BrightnessUtils.sendRawBroadcast(advanced, new RootToggleCallback(this, advanced, preference));
        // Returning true stores the new value, though the callback may later uncheck it.
        return true;
    }
}
