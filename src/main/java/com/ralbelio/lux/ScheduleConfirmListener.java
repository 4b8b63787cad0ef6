package com.ralbelio.lux;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

/**
 * Confirms auto location: all manual inputs are locked because the location is not entered by
 * hand.
 */
final class ScheduleConfirmListener implements DialogInterface.OnClickListener {

	final ScheduleModeChangeListener owner;
	private final EditText endInput;
	private final Button endButton;
	private final Button startButton;
	private final EditText startInput;
	
	ScheduleConfirmListener(ScheduleModeChangeListener owner, EditText startInput,
			EditText endInput, Button startButton, Button endButton) {
		this.owner = owner;
		this.startInput = startInput;
		this.endInput = endInput;
		this.startButton = startButton;
		this.endButton = endButton;
	}

	@Override
	public final void onClick(final DialogInterface arg0, final int arg1) {
		startInput.setEnabled(false);
		endInput.setEnabled(false);
		startButton.setEnabled(false);
		endButton.setEnabled(false);
	}

}
