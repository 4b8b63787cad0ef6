/*
 * Closes the dialog on a click of any of its buttons, whatever the which value.
 */
package com.ralbelio.lux;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    final EditLux owner;
    
    DismissClickListener(final EditLux owner) {
        this.owner = owner;
    }
    
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}
