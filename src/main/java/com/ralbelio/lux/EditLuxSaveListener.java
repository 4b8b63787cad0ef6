package com.ralbelio.lux;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

/**
 * Like the apply listener, but stores the sample before updating the point.
 */
final class EditLuxSaveListener implements
	View.OnClickListener {

    final EditLux activity;
    private final int[] vals;
    private final EditText input;
    private final LuxProfilePoint sample;
    private final int[] lux;
    private final Dialog dialog;

    EditLuxSaveListener(EditLux a, int[] vals2,
	    EditText input2, LuxProfilePoint sample2, int[] lux2,
	    Dialog dialog2) {
	this.activity = a;
	this.vals = vals2;
	this.input = input2;
	this.sample = sample2;
	this.lux = lux2;
	this.dialog = dialog2;
    }

    @Override
    public final void onClick(final View v) {
	if (v.getId() != IdRes.aF) {
	    dialog.dismiss();
	    return;
	}
	try {
	    vals[0] = Integer.decode(input.getText().toString());
	    // The edited point is removed before addPoint stores it with its new values.
	    activity.lightController.removeEntry(activity.pager
		    .getCurrentItem(), activity.selectedTab, sample);
	    if (activity.lightController.addPoint(activity.pager
	    	.getCurrentItem(), activity.selectedTab, vals[0],
	    	this.lux[0], true) == false) {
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
	    // The dialog only closes after a parsed value; parse failures keep it open for another
	    // try.
	    dialog.dismiss();
	} catch (NumberFormatException e) {
	    BrightnessUtils.showToast(activity.getApplicationContext(),activity.getString(StringIds.bi));
	}
    }
}
