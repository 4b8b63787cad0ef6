/*
 * Click handler for the dialog's apply button: it saves the colour temperature currently shown in
 * the holder's preference as the night alpha value, then closes that preference's dialog.
 */
package com.ralbelio.lux;

import android.view.View;

final class ApplyClickListener implements View.OnClickListener {
    final ColourTempPreferenceClickListener holder;
    private final LuxPreferences settings;
    
    ApplyClickListener(final ColourTempPreferenceClickListener holder, final LuxPreferences settings) {
        this.holder = holder;
        this.settings = settings;
    }
    
    @Override
    public final void onClick(final View v) {
        // The value is read when the button is pressed, so it is whatever the dialog shows at that
        // moment.
        settings.setNightAlphaValue(holder.preference.colourTemp);
        holder.preference.dialog.dismiss();
    }
}
