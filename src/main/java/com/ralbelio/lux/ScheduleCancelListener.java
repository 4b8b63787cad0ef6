/*
 * Serves as the Cancel button of the auto-location confirmation. It checks the manual location
 * radio again, which fires the manual branch of ScheduleModeChangeListener and so re-enables the
 * coordinate inputs.
 */
package com.ralbelio.lux;

import android.content.DialogInterface;
import android.widget.RadioGroup;

final class ScheduleCancelListener implements DialogInterface.OnClickListener {

	final ScheduleModeChangeListener owner;
	private final RadioGroup modeGroup;
	
	ScheduleCancelListener(ScheduleModeChangeListener owner, final RadioGroup modeGroup) {
		this.owner = owner;
		this.modeGroup = modeGroup;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// reset to manual
		modeGroup.check(ViewIds.manualLocationRadio);
	}

}
