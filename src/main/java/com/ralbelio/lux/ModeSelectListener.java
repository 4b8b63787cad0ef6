/*
 * Handles the mode spinner, where position 0 is auto mode and position n picks profile n - 1. It
 * may refuse auto mode or show a warning about it before storing the profile and restarting
 * adjustment.
 */
package com.ralbelio.lux;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

final class ModeSelectListener implements AdapterView.OnItemSelectedListener {

	final Dashboard dashboard;

	ModeSelectListener(Dashboard dash) {
		dashboard = dash;
	}

	public final void onItemSelected(AdapterView<?> adapterView, View v,
			int currItem, long currentId) {

		// Makes certain the selection of an autobright mode is permitted
		if (currItem == 0 && dashboard.getResources().getBoolean(BoolRes.autoModeDisabled)) {

			BrightnessUtils.showErrorDialog(
					dashboard.getString(StringIds.autoModeUnavailableMessage),
					dashboard);

			// Rolls the spinner back to the stored profile using the same offset, so profile 2
			// sits at position 3.
			dashboard.presetSpinner.setSelection(dashboard.prefs
					.getCurrProfile() + 1);
		} else {
			// The warning's buttons only close it or open location preferences; auto profile is
			// enabled right after showing it, whichever button is pressed.
			if (currItem == 0 && !dashboard.prefs.isAutoLoc()
					&& !dashboard.prefs.isAutoProfile()) {
				AlertDialog.Builder builder = BrightnessUtils.createDialogBuilder(dashboard);

				builder.setMessage(StringIds.autoModeWarningMessage);
				builder.setCancelable(false);
				builder.setPositiveButton(StringIds.autoModeWarningDismiss,
						new DismissModeWarningListener(this));
				builder.setNegativeButton(StringIds.autoModeWarningOpenSettings,
						new OpenPreferencesListener(this));
				builder.setTitle(StringIds.autoModeWarningTitle);

				builder.show();

				dashboard.prefs.enableAutoProfile();
			}

			// Choosing auto mode at position 0 stores profile -1.
			dashboard.prefs.setCurrProfile(currItem - 1);

			dashboard
					.startAdjusting(dashboard.prefs.isAutoEnabled());
		}
	}

	public final void onNothingSelected(AdapterView<?> adapterView) {
	}
}
