/*
 * Finishes the Expired activity as soon as its dialog is dismissed, however the dismissal
 * happened.
 */
package com.ralbelio.lux;

import android.content.DialogInterface;

final class ExpiredFinishListener implements
	DialogInterface.OnDismissListener {

    final Expired activity;

    ExpiredFinishListener(Expired a) {
	this.activity = a;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
	activity.finish();
    }
}
