/*
 * Runs whenever the colour dialog closes. It replaces the seek-bar preview with the colour the
 * preferences call for and re-enables the dashboard's colour layout.
 */
package com.ralbelio.lux;

import android.content.DialogInterface;

final class KelvinDismissListener implements DialogInterface.OnDismissListener {
    final KelvinDialogClickListener owner;
    
    KelvinDismissListener(final KelvinDialogClickListener owner) {
        this.owner = owner;
    }
	@Override
	public final void onDismiss(final DialogInterface dialog) {
		// Since && binds tighter than ||, this reads as night mode without automatic night, or
		// automatic night during night time.
		if(owner.owner.dashboard.prefs.isNightMode() && !owner.owner.dashboard.prefs.isAutoNight() ||
				owner.owner.dashboard.prefs.isNightTime() && owner.owner.dashboard.prefs.isAutoNight()) {
			BrightnessController.getInstance(owner.owner.dashboard.getApplicationContext()).setKelvin(owner.owner.dashboard.prefs.getNightAlphaValue(), false);
		}
		else {
			BrightnessController.getInstance(owner.owner.dashboard.getApplicationContext()).applyDayKelvin();
		}
		owner.owner.dashboard.enableKelvinLayout();
	}
}
