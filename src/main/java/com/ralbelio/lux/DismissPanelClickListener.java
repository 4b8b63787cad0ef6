/*
 * Closes the hint panel when the dark overlay button laid over the dashboard frame is tapped.
 */
package com.ralbelio.lux;

import android.view.View;

final class DismissPanelClickListener implements View.OnClickListener {

	final DashboardClickListener owner;
	
	DismissPanelClickListener(DashboardClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(final View view) {
		owner.dashboard.hideHint();
	}

}
