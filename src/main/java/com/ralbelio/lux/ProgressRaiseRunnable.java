/*
 * Steps a ProgressBar up to a target. Each run shows the current value and adds half the remaining
 * gap plus one until the value passes the target. The gap shrinks to exactly zero, so the target
 * is shown last: 0 to 10 shows 0, 6, 9, 10.
 */
package com.ralbelio.lux;

import android.os.Handler;
import android.widget.ProgressBar;

final class ProgressRaiseRunnable implements Runnable {
    private final Handler handler;
    private final int delayMillis;
    private final int target;
    private final int[] values;
    private final ProgressBar bar;
    
    ProgressRaiseRunnable(int[] values, int target, ProgressBar bar, Handler handler, int delayMillis) {
        this.values = values;
        this.target = target;
        this.bar = bar;
        this.handler = handler;
        this.delayMillis = delayMillis;
    }
    
    @Override
    public final void run() {
        if (values[0] <= target) {
            bar.setProgress(values[0]);
            values[0] += (((target - values[0])) / 2) + 1;
            handler.postDelayed(this, delayMillis);
        }
    }
}
