package com.ralbelio.lux;

import android.widget.CompoundButton;

final class SwitchEnabledListener implements CompoundButton.OnCheckedChangeListener {

    final PluginSettings settings;

    SwitchEnabledListener(PluginSettings s) {
        settings = s;
    }

    @Override
    public final void onCheckedChanged(CompoundButton switchCompat, boolean isChecked) {
        settings.val.setEnabled(isChecked);
    }
}
