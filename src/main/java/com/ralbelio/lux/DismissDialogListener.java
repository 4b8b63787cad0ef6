/*
 * Dialog button handler that only dismisses its dialog and leaves every setting untouched.
 */
package com.ralbelio.lux;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

    final Preferences preferences;

    DismissDialogListener(Preferences p) {
        preferences = p;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
