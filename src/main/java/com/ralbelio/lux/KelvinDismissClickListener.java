/*
 * Closes the dashboard's dialog without saving; the dismiss listener then restores the colour from
 * preferences.
 */
package com.ralbelio.lux;

import android.view.View;

final class KelvinDismissClickListener implements View.OnClickListener {
    final KelvinDialogClickListener owner;
    
    KelvinDismissClickListener(final KelvinDialogClickListener owner) {
        this.owner = owner;
    }
	@Override
	public final void onClick(final View v) {
		owner.owner.dashboard.dialog.dismiss();
	}
}
