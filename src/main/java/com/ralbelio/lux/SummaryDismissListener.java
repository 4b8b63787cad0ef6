/*
 * When the colour temperature dialog closes, reapplies the colour temperature for the current day
 * or night mode and refreshes the preference summary.
 */
package com.ralbelio.lux;

import android.content.Context;
import android.content.DialogInterface;

final class SummaryDismissListener implements DialogInterface.OnDismissListener {

    final ColourTempPreferenceClickListener holder;
    private final LuxPreferences settings;
    private final Context context;

    SummaryDismissListener(ColourTempPreferenceClickListener ctpcl, LuxPreferences s, Context ctx) {
        holder = ctpcl;
        settings = s;
        context = ctx;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Night applies when night mode is on without auto-night, or when auto-night is on and it
        // is night time. For example, auto-night on during the day falls to the day branch.
        if (settings.isNightMode() && !settings.isAutoNight() || (settings.isNightTime() && settings.isAutoNight())) {
            BrightnessController.getInstance(context).setKelvin(settings.getNightAlphaValue(), false);
        } else {
            BrightnessController.getInstance(context).applyDayKelvin();
        }
        // The summary shows colourTemp with a K suffix, so 3400 gives "3400K".
        holder.preference.setSummary(holder.preference.colourTemp + "K");
    }
}
