/*
 * Dialog button handler that restores the default settings through the Preferences screen's
 * settings object and then closes the dialog.
 */
package com.ralbelio.lux;

import android.content.DialogInterface;

final class ConfirmActionClickListener implements DialogInterface.OnClickListener {

    final Preferences preferences;

    ConfirmActionClickListener(Preferences p) {
        preferences = p;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        preferences.settings.resetDefaults();
        dialog.dismiss();
    }
}
