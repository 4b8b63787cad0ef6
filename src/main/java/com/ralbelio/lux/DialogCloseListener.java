/*
 * Dialog click handler that dismisses the dialog regardless of which button fired it.
 */
package com.ralbelio.lux;

import android.content.DialogInterface;

final class DialogCloseListener implements
	DialogInterface.OnClickListener {

    final EditLux activity;

    DialogCloseListener(EditLux a) {
	this.activity = a;
    }

    @Override
    public final void onClick(DialogInterface dialog,
	    int which) {
	dialog.dismiss();
    }
}
