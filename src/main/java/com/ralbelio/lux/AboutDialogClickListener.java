/*
 * Shows a plain alert dialog with the info title and message when the info button on the hint
 * panel is tapped, and dims the screen behind it to half strength.
 */
package com.ralbelio.lux;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;

final class AboutDialogClickListener implements View.OnClickListener {

	final DashboardClickListener owner;
	
	AboutDialogClickListener(DashboardClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(final View view) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(owner.dashboard);
        builder.setTitle(StringIds.hintInfoTitle);
        builder.setMessage(StringIds.hintInfoMessage);
        final Dialog aboutDialog = builder.create();
        aboutDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // dimAmount runs from 0 (no dimming) to 1 (fully dark), and it only has an effect because
        // FLAG_DIM_BEHIND was added just before.
        aboutDialog.getWindow().getAttributes().dimAmount = 0.5f;
        aboutDialog.show();
	}

}
