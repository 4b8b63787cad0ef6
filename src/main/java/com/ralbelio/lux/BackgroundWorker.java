/*
 * Thread that runs the task's compute() and then posts a MainThreadDelivery carrying the result to
 * the task's main-looper Handler, which execute() creates beforehand.
 */
package com.ralbelio.lux;

final class BackgroundWorker extends Thread {
    final BackgroundTask task;
    
    BackgroundWorker(BackgroundTask task) {
        this.task = task;
    }
    
    @Override
    public final void run() {
        final Object result = task.compute();
        
        task.mainHandler.post(new MainThreadDelivery(this, result));
    }
}
