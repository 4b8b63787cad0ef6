/*
 * Dialog button handler that only dismisses the dialog; onClick never reads the listener it holds.
 */
package com.ralbelio.lux;

import android.content.DialogInterface;

final class DismissClickListener2 implements
		DialogInterface.OnClickListener {
	final AdvancedModeChangeListener owner;

	DismissClickListener2(AdvancedModeChangeListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
