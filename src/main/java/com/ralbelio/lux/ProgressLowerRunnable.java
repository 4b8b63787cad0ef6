/*
 * Steps a ProgressBar down to a target. Each run shows the current value and then removes half the
 * remaining gap plus one, and posts again until the value drops below the target. The gap g
 * becomes ceil(g / 2) - 1, so the target itself is always shown last: 50 to 20 shows 50, 34, 26,
 * 22, 20.
 */
package com.ralbelio.lux;

import android.os.Handler;
import android.widget.ProgressBar;

final class ProgressLowerRunnable implements Runnable {
    private final Handler handler;
    private final int delayMillis;
    private final int target;
    private final int[] values;
    private final ProgressBar bar;
    
    ProgressLowerRunnable(int[] values, int target, ProgressBar bar, Handler handler, int delayMillis) {
        this.values = values;
        this.target = target;
        this.bar = bar;
        this.handler = handler;
        this.delayMillis = delayMillis;
    }
    
    @Override
    public final void run() {
        if (values[0] >= target) {
            bar.setProgress(values[0]);
            values[0] -= (((values[0] - target)) / 2) + 1;
            handler.postDelayed(this, delayMillis);
        }
    }
}
