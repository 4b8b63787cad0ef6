/*
 * Runs on the main looper and passes the worker's computed result to its task's onResult().
 */
package com.ralbelio.lux;

final class MainThreadDelivery implements Runnable {
    final BackgroundWorker worker;
    private final Object result;
    
    MainThreadDelivery(BackgroundWorker worker, final Object result) {
        this.worker = worker;
        this.result = result;
    }
    
    @Override
    public final void run() {
        worker.task.onResult(result);
    }
}
