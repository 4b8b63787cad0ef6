/*
 * On confirmation, resets the profile for the shown page and selected tab to defaults, refreshes
 * that page's list so it shows them, toasts and closes the dialog.
 */
package com.ralbelio.lux;

import android.content.DialogInterface;

final class ResetConfirmListener implements
	DialogInterface.OnClickListener {

    final EditLux activity;

    ResetConfirmListener(EditLux a) {
	this.activity = a;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
	activity.profileManager.resetDefaults(
	    activity.getApplicationContext(),
	    activity.pager.getCurrentItem(),
	    activity.selectedTab);
	activity.lumaLists[activity.pager.getCurrentItem()
	    ].refresh();
	BrightnessUtils.showToast(
	    activity.getApplicationContext(),
	    activity.getString(StringIds.am));
	dialog.dismiss();
    }
}
