/*
 * Positive button of the auto-mode warning: closes the dialog and leaves the profile settings the
 * mode listener stores unchanged.
 */
package com.ralbelio.lux;

import android.content.DialogInterface;

final class DismissModeWarningListener implements
		DialogInterface.OnClickListener {

	final ModeSelectListener parent;

	DismissModeWarningListener(ModeSelectListener parent) {
		this.parent = parent;
	}

	public final void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}
}
