/*
 * Button handler for dialogs of the Expired activity that dismisses the dialog for any button.
 */
package com.ralbelio.lux;

import android.content.DialogInterface;

final class ExpiredDismissListener implements
	DialogInterface.OnClickListener {

    final Expired activity;

    ExpiredDismissListener(Expired a) {
	this.activity = a;
    }

    @Override
    public final void onClick(final DialogInterface dialog,
	    final int which) {
	dialog.dismiss();
    }
}
