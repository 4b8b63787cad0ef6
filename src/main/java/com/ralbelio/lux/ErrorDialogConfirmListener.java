package com.ralbelio.lux;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Positive button of the error dialog; it closes the dialog.
 */
final class ErrorDialogConfirmListener implements DialogInterface.OnClickListener {
    final Activity activity;

    ErrorDialogConfirmListener(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Only the dialog closes; the activity that showed it stays open and is not finished.
        dialog.dismiss();
    }
}
