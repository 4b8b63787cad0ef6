/*
 * A click launches the tutorial activity, first turning off the splash preference through
 * disableSplash.
 */
package com.ralbelio.lux;

import android.content.Intent;
import android.view.View;

import com.ralbelio.lux.tutorials.Tutorial;

final class TutorialClickListener implements View.OnClickListener {

	final Dashboard dashboard;

	TutorialClickListener(final Dashboard dash) {
		dashboard = dash;
	}

	public final void onClick(View v) {
		Intent tutorial = new Intent(dashboard, Tutorial.class);

		dashboard.prefs.disableSplash();

		dashboard.startActivity(tutorial);
	}
}
