/*
 * Dialog button handler that cancels its dialog, so any cancel listener attached to that dialog
 * also runs.
 */
package com.ralbelio.lux;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

    final ConfirmDialogClickListener2 owner;

    CancelClickListener(ConfirmDialogClickListener2 cdcl) {
        owner = cdcl;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
