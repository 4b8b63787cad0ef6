/*
 * Saves the temperature last picked on the seek bar as the night value and dismisses the dialog,
 * which runs KelvinDismissListener.
 */
package com.ralbelio.lux;

import android.view.View;

final class KelvinApplyClickListener implements View.OnClickListener {
    final KelvinDialogClickListener owner;
    
    KelvinApplyClickListener(final KelvinDialogClickListener owner) {
        this.owner = owner;
    }
	@Override
	public final void onClick(final View v) {
		owner.owner.dashboard.prefs.setNightAlphaValue(owner.kelvin);
        owner.owner.dashboard.dialog.dismiss();
	}
}
