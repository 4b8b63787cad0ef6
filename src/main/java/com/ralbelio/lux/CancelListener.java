/*
 * Dialog button handler that only dismisses the dialog, whichever button was pressed.
 */
package com.ralbelio.lux;

import android.content.DialogInterface;

final class CancelListener implements
	DialogInterface.OnClickListener {

    final EditLux activity;

    CancelListener(EditLux a) {
	this.activity = a;
    }

    @Override
    public final void onClick(DialogInterface dialog,
	    int which) {
	dialog.dismiss();
    }
}
