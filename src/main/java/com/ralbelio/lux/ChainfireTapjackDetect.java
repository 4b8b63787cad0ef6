package com.ralbelio.lux;

import android.os.Build;

/**
 * Suspends Lux while overlays have to be hidden and resumes it afterwards.
 */
public class ChainfireTapjackDetect extends HideOverlaysReceiver {
    private static boolean overlayHidden = false;

    @Override
    public final void setHidden(final boolean hidden) {
        // Overlay handling applies only from API level 21 upward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            boolean requestedSleep = BrightnessController.getInstance(
                    LuxApp.getInstance().getApplicationContext()).isSleepRequested();
            // Both branches mark the overlay hidden so only a suspend from here is later undone by
            // a resume; a Lux the user paused is left alone, so the resume cannot restart it.
            if (hidden) {
                if (!LuxApp.isStopped() && requestedSleep) {
                    overlayHidden = true;
                    LuxApp.getInstance().suspendLux();
                } else if (!LuxApp.isStopped()) {
                    overlayHidden = true;
                    LuxApp.getInstance().suspendLuxQuiet();
                }
            } else if (overlayHidden) {
                overlayHidden = false;
                LuxApp.getInstance().resumeLux();
            }
        }
    }

}
