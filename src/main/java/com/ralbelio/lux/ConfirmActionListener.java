package com.ralbelio.lux;

import android.content.DialogInterface;

/**
 * Deletes the point on the shown page and tab; the list is refreshed only when isProfileModified
 * returns true.
 */
final class ConfirmActionListener implements
	DialogInterface.OnClickListener {

    final EditLux activity;

    ConfirmActionListener(EditLux a) {
	this.activity = a;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
	if (activity.profileManager.isProfileModified(
		activity.pager.getCurrentItem(),
		activity.selectedTab)) {
	    activity.lumaLists[activity.pager.getCurrentItem()
		    ].refresh();
	    BrightnessUtils.showToast(
		    activity.getApplicationContext(),
		    activity.getString(StringIds.aY));
	} else {
	    BrightnessUtils.showToast(
		    activity.getApplicationContext(),
		    activity.getString(StringIds.a));
	}
	dialog.dismiss();
    }
}
