package com.ralbelio.lux;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Refreshes the open sun-times panel when NightModeService has stored new sun times.
 */
final class SunTimesReceiver extends BroadcastReceiver {
    final Dashboard dashboard;

    /**
     * Holds the dashboard so a broadcast can reach its panel state.
     */
    SunTimesReceiver(final Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // A shut panel is not redrawn; opening the panel shows the stored times instead.
        if (dashboard.sunTimesShown) {
            dashboard.updateSunTimes();
        }
    }
}
