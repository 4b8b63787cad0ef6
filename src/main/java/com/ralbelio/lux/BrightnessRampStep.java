/*
 * Runs one tick of a BrightnessRamp. It moves the ramp's current value one step toward the target,
 * clamps it there, hands it to the callback, and posts itself again after the ramp's delay until
 * the value equals the target.
 */
package com.ralbelio.lux;

final class BrightnessRampStep implements Runnable {
    private final int targetBrightness;
    private final IndexChangeHandler callback;
    final BrightnessRamp ramp;
    
    BrightnessRampStep(final BrightnessRamp ramp, final int targetBrightness, final IndexChangeHandler callback) {
        this.ramp = ramp;
        this.targetBrightness = targetBrightness;
        this.callback = callback;
    }
    
    @Override
    public final void run() {
        if (ramp.brightnessDelta < 0) {
            // Math.max keeps the ramp moving when the delta is smaller than the step count: a
            // delta of -30 gives 30 / 60 = 0, so each step is 1.
            ramp.currentBrightness -= Math.max(1, -ramp.brightnessDelta / ramp.stepCount);
            
            // Clamping makes the value land exactly on the target, which ends the repost loop
            // below.
            if (ramp.currentBrightness < targetBrightness) {
                ramp.currentBrightness = targetBrightness;
            }
        } else {
            ramp.currentBrightness += Math.max(1, ramp.brightnessDelta / ramp.stepCount);
            
            if (ramp.currentBrightness > targetBrightness) {
                ramp.currentBrightness = targetBrightness;
            }
        }
        
        callback.onIndexChanged(Math.round(ramp.currentBrightness));
        
        if (ramp.currentBrightness != targetBrightness) {
            ramp.handler.postDelayed(this, ramp.stepDelayMillis);
        }
    }
}
