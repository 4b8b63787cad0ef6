/*
 * Handles clicks in the add-point dialog. Only the view with id IdRes.aF parses the typed lux and
 * asks the profile manager to add a point with it and percent[0] for the shown page and tab. Any
 * other view just closes the dialog.
 */
package com.ralbelio.lux;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

final class EditLuxApplyListener implements
	View.OnClickListener {

    final EditLux activity;
    /**
     * One-element arrays shared with the code that built the dialog: percent[0] is read at click
     * time, and the parsed lux is written into lux[0].
     */
    private final int[] lux;
    private final EditText input;
    private final int[] percent;
    private final Dialog dialog;

    EditLuxApplyListener(EditLux activity,
	    int[] lux, EditText input, int[] percent, Dialog dialog) {
	this.activity = activity;
	this.lux = lux;
	this.input = input;
	this.percent = percent;
	this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
	if (v.getId() != IdRes.aF) {
	    dialog.dismiss();
	    return;
	}
	try {
	    // The lux is read as a decimal number; text it cannot parse lands in the catch and leaves
	    // the dialog open.
	    lux[0] = Integer.parseInt(input.getText().toString());
	    if (activity.profileManager.addPoint(activity.pager
	    	.getCurrentItem(), activity.selectedTab, lux[0],
	    	percent[0], true) == false) {
	    	BrightnessUtils.showToast(activity.getApplicationContext(),
	    		activity.getString(StringIds.ar));
	    } else {
	    	BrightnessUtils.showToast(activity.getApplicationContext(),
	    		activity.getString(StringIds.by));
	    }
	    activity.lumaLists[activity.pager.getCurrentItem()].refresh();
	    dialog.dismiss();
	} catch (NumberFormatException e) {
	    BrightnessUtils.showToast(activity.getApplicationContext(),activity.getString(StringIds.bi));
	}
    }
}
