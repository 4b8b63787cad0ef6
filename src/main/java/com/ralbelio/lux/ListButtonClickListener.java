/*
 * Opens a non-cancelable confirmation dialog chosen by the clicked view's id: 1 resets the list, 2
 * confirms, and 3 loads apps. Each dialog pairs an OK listener for its action with its own cancel
 * listener. Any other id does nothing.
 */
package com.ralbelio.lux;

import android.app.AlertDialog;
import android.view.View;

/**
 * Click Listener
 */
final class ListButtonClickListener implements View.OnClickListener {

    final CompatModeList list;

    ListButtonClickListener(CompatModeList list) {
        this.list = list;
    }

    @Override
    public final void onClick(View v) {
        // Ids are compared as literal numbers, so the buttons must carry ids 1, 2 and 3.
        if (v.getId() == 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(list);
            // With setCancelable(false), back presses cannot dismiss the dialog; only OK or Cancel
            // closes it.
            builder.setMessage(StringIds.resetListMessage).setCancelable(false);
            builder.setPositiveButton(StringIds.ok,
                    new ConfirmClickListener(this));
            builder.setNegativeButton(StringIds.cancel,
                    new DismissDialogListenerA(this));
            AlertDialog alert = builder.create();
            alert.show();
        } else if (v.getId() == 2) {
            AlertDialog.Builder builder = new AlertDialog.Builder(list);
            builder.setMessage(StringIds.confirmDialogMessage).setCancelable(false);
            builder.setPositiveButton(StringIds.ok,
                    new ConfirmDialogClickListener(this));
            builder.setNegativeButton(StringIds.cancel,
                    new DismissDialogListenerB(this));
            AlertDialog alert = builder.create();
            alert.show();
        } else if (v.getId() == 3) {
            AlertDialog.Builder builder = new AlertDialog.Builder(list);
            builder.setMessage(StringIds.loadAppsMessage).setCancelable(false);
            builder.setPositiveButton(StringIds.ok,
                    new LoadAppsClickListener(this));
            builder.setNegativeButton(StringIds.cancel,
                    new DismissDialogListenerC(this));
            AlertDialog alert = builder.create();
            alert.show();
        }
    }
}
