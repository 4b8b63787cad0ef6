/*
 * Click handler for the dialog that edits an existing point. A click on IdRes.aF saves the typed
 * lux with percent[0] in place of point for the shown page and tab, toasts by outcome, refreshes
 * the list and closes. Other views close without saving.
 */
package com.ralbelio.lux;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

/**
 * Like the apply listener, but removes the edited point before adding it with its new values.
 */
final class EditLuxSaveListener implements
	View.OnClickListener {

    final EditLux activity;
    private final int[] lux;
    private final EditText input;
    private final LuxProfilePoint point;
    private final int[] percent;
    private final Dialog dialog;

    EditLuxSaveListener(EditLux activity, int[] lux,
	    EditText input, LuxProfilePoint point, int[] percent,
	    Dialog dialog) {
	this.activity = activity;
	this.lux = lux;
	this.input = input;
	this.point = point;
	this.percent = percent;
	this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
	if (v.getId() != IdRes.aF) {
	    dialog.dismiss();
	    return;
	}
	try {
	    // Integer.decode also reads hex written with 0x or # and octal with a leading 0, so "010"
	    // becomes 8. Parsing comes before removeEntry, so text that fails to parse leaves the
	    // point untouched and the dialog open.
	    lux[0] = Integer.decode(input.getText().toString());
	    // The edited point is removed before addPoint stores it with its new values.
	    activity.profileManager.removeEntry(activity.pager
		    .getCurrentItem(), activity.selectedTab, point);
	    if (activity.profileManager.addPoint(activity.pager
	    	.getCurrentItem(), activity.selectedTab, lux[0],
	    	percent[0], true) == false) {
	    	BrightnessUtils.showToast(
	    		activity.getApplicationContext(),
	    		activity.getString(StringIds.ar));
	    } else {
	    	BrightnessUtils.showToast(
	    		activity.getApplicationContext(),
	    		activity.getString(StringIds.by));
	    }
	    activity.lumaLists[activity.pager.getCurrentItem()]
		    .refresh();
	    dialog.dismiss();
	} catch (NumberFormatException e) {
	    BrightnessUtils.showToast(activity.getApplicationContext(),activity.getString(StringIds.bi));
	}
    }
}
