/*
 * Button handler that builds the result and finishes the plugin settings screen, unless manual
 * brightness is checked with an invalid value.
 */
package com.ralbelio.lux;

import android.view.View;

final class ValidateAndFinishClickListener implements View.OnClickListener {

    final PluginSettings settings;

    ValidateAndFinishClickListener(PluginSettings s) {
        settings = s;
    }

    @Override
    public final void onClick(View view) {
        // The screen finishes unless the box is checked and the value is invalid. In that case
        // only a toast appears and the screen stays open.
        if (!(settings.manualBrightnessBox.isChecked() && !settings.isBrightnessValid())) {
            settings.buildResult();
            settings.finish();
            return;
        }
        BrightnessUtils.showToast(settings.getApplicationContext(), settings.getString(StringIds.invalidBrightness));
    }
}
