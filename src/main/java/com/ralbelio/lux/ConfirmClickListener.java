/*
 * Handles the reset confirmation. It restores the default list in the store, shows progress, then
 * loads the installed apps with a callback that rebuilds the models and dismisses this dialog.
 * Reset runs before the load, so filtering sees only the defaults.
 */
package com.ralbelio.lux;

import android.content.DialogInterface;

/**
 * Confirmation listener
 */
final class ConfirmClickListener implements DialogInterface.OnClickListener {

    final ListButtonClickListener owner;

    ConfirmClickListener(ListButtonClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // reset the list
        owner.list.compatStore.reset();
        // show the progress dialog
        owner.list.progressDialog.show();
        // load the installed apps
        InstalledAppsCache
            .startLoad(owner.list.getApplicationContext(),
                    new ResetCallback(this, dialog));
    }
}
