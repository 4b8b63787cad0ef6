/*
 * On a dialog click, asks the profile manager whether a profile is loaded for the shown pager page
 * and selected tab. It shows one of two toasts accordingly, then dismisses the dialog.
 */
package com.ralbelio.lux;

import android.content.DialogInterface;

final class CheckStatusListener implements
	DialogInterface.OnClickListener {

    final EditLux activity;

    CheckStatusListener(EditLux a) {
	this.activity = a;
    }

    @Override
    public final void onClick(DialogInterface dialog,
	    int which) {
	if (activity.profileManager.isProfileLoaded(
		activity.pager.getCurrentItem(),
		activity.selectedTab)) {
	    BrightnessUtils.showToast(
		    activity.getApplicationContext(),
		    activity.getString(StringIds.aZ));
	} else {
	    BrightnessUtils.showToast(
		    activity.getApplicationContext(),
		    activity.getString(StringIds.a));
	}
	dialog.dismiss();
    }
}
