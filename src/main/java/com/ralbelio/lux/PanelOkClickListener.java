package com.ralbelio.lux;

import android.view.View;

/**
 * OK button on the hint panel: saves the current reading as a point, hides the panel, then passes
 * the click on to the dashboard's main click listener.
 */
final class PanelOkClickListener implements View.OnClickListener {

	final DashboardClickListener owner;
	
	PanelOkClickListener(DashboardClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(final View view) {
		owner.dashboard.addCurrentReading();
		owner.dashboard.hideHint();
		owner.dashboard.buttonClickListener.onClick(view);
	}

}
