/*
 * Forwards a footer click to the hosting activity as a profile choice keyed by the clicked view's
 * id, with no point; the activity must implement ProfileSelectListener.
 */
package com.ralbelio.lux;

import android.view.View;

final class FooterButtonListener implements
	View.OnClickListener {
    final FooterFragment fragment;

    FooterButtonListener(FooterFragment fragment) {
	this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
	((ProfileSelectListener) this.fragment.getActivity())
	    .onProfileSelected(v.getId(), null);
    }
}
