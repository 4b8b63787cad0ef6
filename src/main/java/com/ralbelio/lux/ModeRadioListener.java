/*
 * Radio group handler on the plugin settings screen that refuses any mode change the user makes.
 */
package com.ralbelio.lux;

import android.widget.RadioGroup;

final class ModeRadioListener implements RadioGroup.OnCheckedChangeListener {

    final PluginSettings settings;

    ModeRadioListener(PluginSettings s) {
        settings = s;
    }

    // Shows an error, selects the sixth option and locks the whole group
    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // The listener is removed first so that the check() call below does not re-enter this
        // method.
        settings.profileGroup.setOnCheckedChangeListener(null);
        BrightnessUtils.showErrorDialog(settings.getString(StringIds.modeUnavailable), settings);
        // getChildAt(5) requires at least six children in the group; with fewer it returns null
        // and getId throws.
        settings.profileGroup.check(settings.profileGroup.getChildAt(5)
                .getId());
        // Disabling each child stops the user from picking another option.
        for (int i = 0; i < settings.profileGroup
                .getChildCount(); i++) {
            settings.profileGroup.getChildAt(i).setEnabled(false);
        }
    }
}
