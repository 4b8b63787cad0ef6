/*
 * Drives a stepped value from a fixed start toward a target. It posts a BrightnessRampStep on a
 * Handler bound to the constructing thread. The step reads and updates this object's
 * package-visible fields and reports each new value through the callback until the target is
 * reached. A duration of zero or less, or a target equal to the start, posts nothing.
 */
package com.ralbelio.lux;

import android.os.Handler;

/* Steps the value from 6500 towards the target in 60 increments spread over the given duration. */

public final class BrightnessRamp {
    Handler handler;
    Runnable stepRunnable;
    int startBrightness = 0;
    int currentBrightness = 0;
    int brightnessDelta = 0;
    int stepDelayMillis = 100;
    int stepCount = 100;
    IndexChangeHandler callback;
    
    public BrightnessRamp(final int target, final int duration, final IndexChangeHandler callback) {
        cancel();
        this.callback = callback;
        stepCount = 60;
        // Per-step delay in integer milliseconds, for example 3000 / 60 = 50; any duration under
        // 60 gives a delay of 0.
        stepDelayMillis = duration / stepCount;
        
        final int start = 6500;
        
        if (duration > 0) {
            brightnessDelta = target - start;
            startBrightness = start;
            
            if (brightnessDelta < 0) {
                // The first value is one step from the start; for target 3500 the delta is -3000,
                // giving 6500 - 50 = 6450.
                currentBrightness = start - -brightnessDelta / stepCount;
            } else if (brightnessDelta > 0) {
                currentBrightness = start + brightnessDelta / stepCount;
            } else return;
            
            // new Handler() binds to the looper of the current thread, so the constructor has to
            // run on a thread that has one, such as the main thread.
            handler = new Handler();
            stepRunnable = new BrightnessRampStep(this, target, callback);
            handler.post(stepRunnable);
        }
    }
    
    /**
     * Removes the queued step only when the handler, the runnable and the callback are all set.
     */
    public final void cancel() {
        if (handler != null) {
            if (stepRunnable != null) {
                if (callback != null) {
                    handler.removeCallbacks(stepRunnable);
                }
            }
        }
    }
}
