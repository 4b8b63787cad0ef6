/*
 * Negative button of the auto-mode warning: launches the PreferencesLocation screen from the
 * dashboard, then closes the warning dialog.
 */
package com.ralbelio.lux;

import android.content.DialogInterface;
import android.content.Intent;

final class OpenPreferencesListener implements
		DialogInterface.OnClickListener {

	final ModeSelectListener parent;

	OpenPreferencesListener(ModeSelectListener parent) {
		this.parent = parent;
	}

	public final void onClick(DialogInterface dialog, int id) {

		Intent prefsIntent = new Intent(
				parent.dashboard,
				PreferencesLocation.class);

		parent.dashboard.startActivity(prefsIntent);

		dialog.dismiss();
	}
}
