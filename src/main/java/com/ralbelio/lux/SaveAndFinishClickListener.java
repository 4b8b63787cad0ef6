/*
 * Button handler that sets PluginSettings.cancelled to true, builds the screen's result and closes
 * the activity, in that order.
 */
package com.ralbelio.lux;

import android.view.View;

final class SaveAndFinishClickListener implements View.OnClickListener {

    final PluginSettings settings;

    SaveAndFinishClickListener(PluginSettings s) {
        settings = s;
    }

    @Override
    public final void onClick(View view) {
        PluginSettings.cancelled = true;
        settings.buildResult();
        settings.finish();
    }
}
