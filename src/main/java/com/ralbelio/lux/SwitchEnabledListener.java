/*
 * Compound button handler that enables the brightness input field exactly when the switch is
 * checked and disables it otherwise.
 */
package com.ralbelio.lux;

import android.widget.CompoundButton;

final class SwitchEnabledListener implements CompoundButton.OnCheckedChangeListener {

    final PluginSettings settings;

    SwitchEnabledListener(PluginSettings s) {
        settings = s;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        settings.brightnessInput.setEnabled(isChecked);
    }
}
