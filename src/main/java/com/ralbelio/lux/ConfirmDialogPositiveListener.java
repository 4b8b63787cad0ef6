package com.ralbelio.lux;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system settings page of this app, where its notification can be hidden.
 */
final class ConfirmDialogPositiveListener implements DialogInterface.OnClickListener {

    final ConfirmDialogClickListener2 owner;

    ConfirmDialogPositiveListener(ConfirmDialogClickListener2 cdcl) {
        owner = cdcl;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The package URI picks this app's own details page; without it the settings action has no
        // app to show.
        owner.advanced.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", owner.advanced.getPackageName(), null)));
        // The dialog closes only after the settings page has been started.
        dialog.dismiss();
    }
}
