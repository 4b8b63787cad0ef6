/*
 * Button listener with an empty body, so the button only closes the dialog.
 */
package com.ralbelio.lux;

import android.content.DialogInterface;

final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {}
}
