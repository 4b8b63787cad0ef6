package com.ralbelio.lux;

import android.content.DialogInterface;

import java.util.List;

/**
 * Callback that refreshes the list after it is reset.
 */
final class ResetCallback extends ResultCallback {

    final ConfirmClickListener owner;

    /**
     * The dialog that closes once loading ends.
     */
    private final DialogInterface dialog;

    ResetCallback(ConfirmClickListener owner, DialogInterface dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onResult(Object result) {
        // the current state of the apps
        CompatModeList.loadModels(owner.owner.list,
                owner.owner.list.compatStore.filterInstalled((List) result));
        // The refresh is posted, but the dialog is dismissed right away on this callback's thread.
        owner.owner.list.runOnUiThread(new ResetRefreshRunnable(this));
        // close the dialog
        dialog.dismiss();
    }
}
