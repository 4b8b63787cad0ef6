package com.ralbelio.lux;

/**
 * Runnable whose work is executed on the UI thread of the hosting activity.
 */
final class ResetRefreshRunnable implements Runnable {

    final ResetCallback owner;

    ResetRefreshRunnable(ResetCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Redraws the list on the UI thread after a reset.
        owner.owner.owner.list.refreshAdapter();
    }
}
