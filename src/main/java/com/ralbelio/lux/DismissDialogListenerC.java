package com.ralbelio.lux;

import android.content.DialogInterface;

/**
 * Dismisses the dialog. The host is kept but not used.
 */
final class DismissDialogListenerC implements
		DialogInterface.OnClickListener {

	final DialogHost host;

	DismissDialogListenerC(DialogHost cl) {
		host = cl;
	}

	public final void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}
}
