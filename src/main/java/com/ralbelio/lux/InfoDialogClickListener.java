/*
 * Shows the sun-times info text in an alert dialog when the info button on the sun-times panel is
 * tapped, darkening the screen behind it by half through FLAG_DIM_BEHIND and a dimAmount of 0.5.
 */
package com.ralbelio.lux;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;

final class InfoDialogClickListener implements View.OnClickListener {

	final DashboardClickListener owner;
	
	InfoDialogClickListener(DashboardClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(final View view) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(owner.dashboard);
        builder.setTitle(StringIds.sunTimesInfoTitle);
        builder.setMessage(StringIds.sunTimesInfoMessage);
        final Dialog infoDialog = builder.create();
        infoDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        infoDialog.getWindow().getAttributes().dimAmount = 0.5f;
        infoDialog.show();
	}

}
