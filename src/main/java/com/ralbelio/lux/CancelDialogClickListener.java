/*
 * Cancels the given dialog when its button is clicked, keeping none of the dialog's fields; cancel
 * also fires any cancel listener the dialog has.
 */
package com.ralbelio.lux;

import android.app.AlertDialog;
import android.view.View;

final class CancelDialogClickListener implements View.OnClickListener {
    final ColourTempModeChangeListener owner;
    private final AlertDialog dialog;
    
    CancelDialogClickListener(final ColourTempModeChangeListener owner, final AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }
	@Override
	public final void onClick(final View v) {
		dialog.cancel();
	}
}
