package com.ralbelio.lux;

/**
 * Runnable whose work is executed on the UI thread of the hosting activity.
 */
final class ListAdapterRunnable implements Runnable {

    final ListLoadCallback owner;

    ListAdapterRunnable(ListLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // The progress dialog is dismissed only after the adapter is attached.
        owner.list.setListAdapter(owner.list.adapter);
        owner.list.progressDialog.dismiss();
    }
}
