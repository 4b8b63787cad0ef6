/*
 * One step of a downward brightness fade, posted again on the same Handler until the level passes
 * the target. The shared int[1] holds the level in hundredths: zero or below is overlay alpha with
 * the dim held at the offset, and above zero is a dim amount. A run ends the fade, storing the
 * final brightness and clearing fading and fadeState[1], once the level has passed the target, a
 * fade up has taken over, or currentBrightness was changed.
 */
package com.ralbelio.lux;

import android.os.Handler;

final class FadeDownRunnable implements Runnable {
    final BrightnessController owner;
    private final int[] fadeSteps;
    private final int targetLevel;
    private final float targetBrightness;
    private final Handler handler;
    
    FadeDownRunnable(final BrightnessController owner, final int[] fadeSteps, final int targetLevel, 
        final float targetBrightness, final Handler handler) {
        this.owner = owner;
        this.fadeSteps = fadeSteps;
        this.targetLevel = targetLevel;
        this.targetBrightness = targetBrightness;
        this.handler = handler;
    }
    
	@Override
	public final void run() {
		if ((fadeSteps[0] >= targetLevel) && 
				(owner.fadeState[0] == 2f) && 
				owner.currentBrightness == targetBrightness) {
			float level = (fadeSteps[0] / 100f);

			if(fadeSteps[0] <= 0) {
				owner.displayController.applyAlpha(-level);
                
                owner.displayController.setDimAmount(owner.prefs.getOffset());
			}
			else {
				if(level >= owner.prefs.getOffset()) {
					owner.displayController.applyAlpha(0f);
                    
                    owner.displayController.setDimAmount(level);
				}
				else {
					// Positive levels below the offset drop straight to 0, which is drawn, so the
					// fade moves into the overlay range.
					fadeSteps[0] = 0;
					owner.displayController.applyAlpha(0f);
					owner.displayController.setDimAmount(owner.prefs.getOffset());
				}
			}

			// On the exact target the level drops by 1, so the next check fails and the fade ends.
			// Example: from 30 with step 10 toward 10 it draws 30, 20 and 10, then stops at 9.
			if((fadeSteps[0] - targetLevel) == 0) {
				fadeSteps[0]--;
			}
			else {
				fadeSteps[0] -= owner.prefs.getBrightnessStep();
			}

			if (fadeSteps[0] >= targetLevel 
					&& owner.currentBrightness == targetBrightness) {
				handler.postDelayed(this, owner.prefs.getBrightnessSpeed());
			}
			else {
				owner.currentBrightness = targetBrightness;
				owner.fadeState[1] = 2;
				owner.fading = false;
			}
		}
		else {
			owner.currentBrightness = targetBrightness;
			owner.fadeState[1] = 2;
			owner.fading = false;
		}
	}
	
}
