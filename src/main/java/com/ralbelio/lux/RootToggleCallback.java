/*
 * Callback for the raw broadcast sent when the chainfire preference changes, whose setActive(on)
 * applies one of two outcomes to the advanced screen.
 */
package com.ralbelio.lux;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

final class RootToggleCallback extends AdvancedSettingBase {

    private final Preference preference;
    final RootToggleChangeListener owner;

    RootToggleCallback(RootToggleChangeListener rtcl, PreferencesAdvanced advanced, Preference pref) {
        super(advanced);
        owner = rtcl;
        preference = pref;
    }

    @Override
    final void setActive(boolean on) {
        if (on) {
            // When on, rootDisp2 stays enabled only if ChainFire is off. It is then switched to
            // false, so connect() takes its unbind branch.
            owner.advanced.findPreference("rootDisp2").setEnabled(!owner.advanced.settings.isChainFire());
            owner.advanced.settings.setRootDisp2(false);
            final PluginManager manager = PluginManager.getInstance(owner.advanced.getApplicationContext());
            manager.connect();
        } else {
            // When off, both the cached ChainFire flag and the checkbox are reset to unchecked.
            LuxPreferences.cachedChainFire = 0;
            ((CheckBoxPreference) preference).setChecked(false);
        }
    }
}
