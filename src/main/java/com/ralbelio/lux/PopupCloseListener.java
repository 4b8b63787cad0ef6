/*
 * Closes the dialog held by the host's preference when clicked; the clicked view is ignored.
 */
package com.ralbelio.lux;

import android.view.View;

final class PopupCloseListener implements
	View.OnClickListener {
    
    final ColourTempPreferenceClickListener host;

    PopupCloseListener(
	    ColourTempPreferenceClickListener host) {
	this.host = host;
    }

    @Override
    public final void onClick(View v) {
	this.host.preference.dialog.dismiss();
    }
}
