/*
 * Handles clicks on the skip button: it opens the Dashboard activity, then finishes the activity
 * that hosts the tutorial, so Back does not return to it.
 */
package com.ralbelio.lux.tutorials;

import android.content.Intent;
import android.view.View;

import com.ralbelio.lux.Dashboard;

final class DashboardClickListener implements View.OnClickListener {
	final ButtonsPageFragment fragment;
	
	DashboardClickListener(final ButtonsPageFragment fragment) {
            this.fragment = fragment;
    }
    @Override
	public final void onClick(final View v) {
    	Intent intent = new Intent(fragment.getActivity(), Dashboard.class);
    	fragment.startActivity(intent);
    	fragment.getActivity().finish();
    }
}
