/*
 * Serves as the OK button of the auto-location confirmation. It disables both coordinate inputs
 * and both sun time buttons, so nothing manual stays editable while auto location is chosen. It
 * leaves the radio group untouched, so auto location stays selected.
 */
package com.ralbelio.lux;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

final class ScheduleConfirmListener implements DialogInterface.OnClickListener {

	final ScheduleModeChangeListener owner;
	private final EditText longitudeInput;
	private final Button sunsetButton;
	private final Button sunriseButton;
	private final EditText latitudeInput;
	
	ScheduleConfirmListener(ScheduleModeChangeListener owner, EditText latitudeInput,
			EditText longitudeInput, Button sunriseButton, Button sunsetButton) {
		this.owner = owner;
		this.latitudeInput = latitudeInput;
		this.longitudeInput = longitudeInput;
		this.sunriseButton = sunriseButton;
		this.sunsetButton = sunsetButton;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		latitudeInput.setEnabled(false);
		longitudeInput.setEnabled(false);
		sunriseButton.setEnabled(false);
		sunsetButton.setEnabled(false);
	}

}
