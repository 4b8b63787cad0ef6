/*
 * Serves as the close button on the hint panel and hides the panel through the dashboard, the same
 * way the overlay does.
 */
package com.ralbelio.lux;

import android.view.View;

final class HidePanelClickListener implements View.OnClickListener {

	final DashboardClickListener owner;
	
	HidePanelClickListener(DashboardClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(final View view) {
		// hide
		owner.dashboard.hideHint();
	}

}
