package com.ralbelio.lux;

/**
 * Runnable being executed when dialog items are being added.
 */
final class AddAppsRefreshRunnable implements Runnable {
    final AddAppsCallback owner;

    AddAppsRefreshRunnable(AddAppsCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Runs on the UI thread because adapter changes must be made there.
        owner.list.refreshAdapter();
    }
}
