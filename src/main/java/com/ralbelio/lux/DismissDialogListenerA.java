/*
 * Dialog button handler whose only action is to dismiss the dialog it is attached to, leaving the
 * list untouched.
 */
package com.ralbelio.lux;

import android.content.DialogInterface;

final class DismissDialogListenerA implements
		DialogInterface.OnClickListener {

	final ListButtonClickListener host;

	DismissDialogListenerA(ListButtonClickListener cl) {
		host = cl;
	}

	public final void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}
}
