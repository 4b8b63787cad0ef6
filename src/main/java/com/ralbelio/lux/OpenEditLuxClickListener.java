/*
 * Serves as the edit button on the hint panel and starts the EditLux activity from the dashboard,
 * just as a long press on the view with id 2 does.
 */
package com.ralbelio.lux;

import android.content.Intent;
import android.view.View;

final class OpenEditLuxClickListener implements View.OnClickListener {

	final DashboardClickListener owner;
	
	OpenEditLuxClickListener(DashboardClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(final View view) {
		final Intent intent = new Intent(owner.dashboard, EditLux.class);
		owner.dashboard.startActivity(intent);
	}

}
