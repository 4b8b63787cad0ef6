/*
 * Dialog button handler that shows a busy toast while compatStore is busy and the unavailable
 * toast otherwise. In both cases it then dismisses the dialog that was clicked.
 */
package com.ralbelio.lux;

import android.content.DialogInterface;

final class ConfirmDialogClickListener implements
		DialogInterface.OnClickListener {

	final ListButtonClickListener host;

	ConfirmDialogClickListener(ListButtonClickListener cl) {
		host = cl;
	}

	public final void onClick(DialogInterface dialog, int id) {
		if (host.list.compatStore.isBusy()) {
			BrightnessUtils.showToast(
					host.list.getApplicationContext(),
					host.list.getString(StringIds.compatStoreBusy));
		} else {
			BrightnessUtils.showToast(
					host.list.getApplicationContext(),
					host.list.getString(StringIds.compatStoreUnavailable));
		}
		dialog.dismiss();
	}
}
