/*
 * Base for work done off the main thread: execute() starts a BackgroundWorker thread that calls
 * compute(), and the result comes back through onResult() on the main looper.
 */
package com.ralbelio.lux;

import android.os.Handler;
import android.os.Looper;

public abstract class BackgroundTask {
    Handler mainHandler = null;
    protected abstract void onResult(Object result);
    protected abstract Object compute();
    
    protected final void execute() {
        // The Handler is made once per task and reused by later execute() calls; the worker needs
        // it to be set before the thread starts.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        
        new BackgroundWorker(this).start();
    }
}
