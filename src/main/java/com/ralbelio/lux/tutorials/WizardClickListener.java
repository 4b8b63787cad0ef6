/*
 * Handles clicks on the wizard button by starting the Wizard activity from the fragment's
 * activity. Unlike the skip handler, it leaves the tutorial running, so Back returns to it.
 */
package com.ralbelio.lux.tutorials;

import android.content.Intent;
import android.view.View;

import com.ralbelio.lux.wizards.Wizard;

final class WizardClickListener implements View.OnClickListener {
	final ButtonsPageFragment fragment;
	
	WizardClickListener(final ButtonsPageFragment fragment) {
            this.fragment = fragment;
    }
    @Override
	public final void onClick(final View v) {
    	final Intent intent = new Intent(fragment.getActivity(), Wizard.class);
		fragment.startActivity(intent);
    }
}
