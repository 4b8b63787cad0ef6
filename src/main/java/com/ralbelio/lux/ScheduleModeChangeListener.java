/*
 * Keeps the schedule dialog's inputs in line with the chosen mode. Manual location enables
 * latitude and longitude and disables the sun time buttons, and manual times does the reverse.
 * Auto location first asks for confirmation and leaves the inputs to ScheduleConfirmListener, or
 * on cancel to ScheduleCancelListener, which switches back to manual location.
 */
package com.ralbelio.lux;

import android.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

final class ScheduleModeChangeListener implements
		RadioGroup.OnCheckedChangeListener {
	
	private final EditText longitudeInput;
	final ColourTempModeChangeListener owner;
	private final EditText latitudeInput;
	private final RadioGroup modeGroup;
	private final Button sunsetButton;
	private final Button sunriseButton;

	ScheduleModeChangeListener(ColourTempModeChangeListener owner, EditText latitudeInput,
			EditText longitudeInput, Button sunriseButton, Button sunsetButton,  RadioGroup modeGroup) {
		this.owner = owner;
		this.latitudeInput = latitudeInput;
		this.longitudeInput = longitudeInput;
		this.sunriseButton = sunriseButton;
		this.sunsetButton = sunsetButton;
		this.modeGroup = modeGroup;
	}

	@Override
	public final void onCheckedChanged(final RadioGroup group, final int checkedId) {
		// Each branch also requires the matching button to report itself checked, so a callback
		// for an id that is not actually checked changes nothing.
		if (checkedId == ViewIds.autoLocationRadio &&
				((RadioButton) group.findViewById(ViewIds.autoLocationRadio)).isChecked()) {
			// auto
			final AlertDialog.Builder builder = BrightnessUtils
					.createDialogBuilder(owner.owner.dashboard);
			builder.setMessage(StringIds.autoLocationConfirm);
			builder.setPositiveButton(StringIds.ok,
					new ScheduleConfirmListener(this, latitudeInput, longitudeInput,
									sunriseButton, sunsetButton));
			builder.setNegativeButton(StringIds.cancel, new ScheduleCancelListener(this, modeGroup));
			final AlertDialog confirmDialog = builder.show();
			// Because the confirmation is not cancelable, it can close only through OK or Cancel,
			// and one of those two listeners always runs.
			confirmDialog.setCancelable(false);
		} else if (checkedId == ViewIds.manualLocationRadio && ((RadioButton) group.findViewById(ViewIds.manualLocationRadio)).isChecked()) {
			// manual
			latitudeInput.setEnabled(true);
			longitudeInput.setEnabled(true);
			sunriseButton.setEnabled(false);
			sunsetButton.setEnabled(false);
		} else if (checkedId == ViewIds.manualTimesRadio && ((RadioButton) group.findViewById(ViewIds.manualTimesRadio)).isChecked()) {
			latitudeInput.setEnabled(false);
			longitudeInput.setEnabled(false);
			sunriseButton.setEnabled(true);
			sunsetButton.setEnabled(true);
		}
	}

}
