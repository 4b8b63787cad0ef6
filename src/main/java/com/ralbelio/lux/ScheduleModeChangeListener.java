package com.ralbelio.lux;

import android.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * Enables the location fields or the time buttons to match the chosen schedule mode.
 */
final class ScheduleModeChangeListener implements
		RadioGroup.OnCheckedChangeListener {
	
	private final EditText endInput;
	final ColourTempModeChangeListener owner;
	private final EditText startInput;
	private final RadioGroup modeGroup;
	private final Button endButton;
	private final Button startButton;

	ScheduleModeChangeListener(ColourTempModeChangeListener owner, EditText startInput,
			EditText endInput, Button startButton, Button endButton,  RadioGroup modeGroup) {
		this.owner = owner;
		this.startInput = startInput;
		this.endInput = endInput;
		this.startButton = startButton;
		this.endButton = endButton;
		this.modeGroup = modeGroup;
	}

	@Override
	public final void onCheckedChanged(final RadioGroup group, final int checkedId) {
		// The isChecked test skips the call fired for a button that is being unchecked.
		if (checkedId == ViewIds.autoLocationRadio &&
				((RadioButton) group.findViewById(ViewIds.autoLocationRadio)).isChecked()) {
			// auto
			final AlertDialog.Builder builder = BrightnessUtils
					.createDialogBuilder(owner.owner.dashboard);
			builder.setMessage(StringIds.autoLocationConfirm);
			builder.setPositiveButton(StringIds.ok,
					new ScheduleConfirmListener(this, startInput, endInput,
									startButton, endButton));
			builder.setNegativeButton(StringIds.cancel, new ScheduleCancelListener(this, modeGroup));
			final AlertDialog infoDialog = builder.show();
			// The confirm cannot be dismissed, so either OK or Cancel has to settle the radio
			// state.
			infoDialog.setCancelable(false);
		} else if (checkedId == ViewIds.manualLocationRadio && ((RadioButton) group.findViewById(ViewIds.manualLocationRadio)).isChecked()) {
			// manual
			startInput.setEnabled(true);
			endInput.setEnabled(true);
			startButton.setEnabled(false);
			endButton.setEnabled(false);
		} else if (checkedId == ViewIds.manualTimesRadio && ((RadioButton) group.findViewById(ViewIds.manualTimesRadio)).isChecked()) {
			startInput.setEnabled(false);
			endInput.setEnabled(false);
			startButton.setEnabled(true);
			endButton.setEnabled(true);
		}
	}

}
