/*
 * Reacts to the auto checkbox on the sun-times panel. Unless a boolean resource turns the feature
 * off, ticking the box builds the schedule dialog with coordinate inputs, sunrise and sunset
 * buttons and a mode radio group. It fills the dialog from preferences, wires its listeners and
 * stores auto night as on, while unticking only stores it as off. One calendar is shared by the
 * sunrise and sunset listeners and the button labels. The OK and Cancel buttons need the shown
 * dialog, so they are wired after show().
 */
package com.ralbelio.lux;

import android.app.AlertDialog;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.jraf.android.backport.switchwidget.Switch;

final class ColourTempModeChangeListener implements
		CompoundButton.OnCheckedChangeListener {

	final DashboardClickListener owner;
	private final Switch nightModeSwitch;
	
	ColourTempModeChangeListener(DashboardClickListener owner, final Switch nightModeSwitch) {
		this.owner = owner;
		this.nightModeSwitch = nightModeSwitch;
	}

	@Override
	public final void onCheckedChanged(final CompoundButton autoBox, final boolean checked) {
		if (!owner.dashboard.getResources().getBoolean(BoolIds.autoNightDisabled)) {
			if (checked) {
				final AlertDialog.Builder builder = BrightnessUtils
						.createDialogBuilder(owner.dashboard);
				final RelativeLayout schedLayout = (RelativeLayout) owner.dashboard.getLayoutInflater()
						.inflate(LayoutIds.scheduleDialog, null);
				builder.setView(schedLayout);
				final TextView schedHint = (TextView) schedLayout
						.findViewById(ViewIds.dialogHint);
				schedHint.setText(StringIds.scheduleHint);
				final EditText latitudeInput = (EditText) schedLayout
						.findViewById(ViewIds.latitudeInput);
				final EditText longitudeInput = (EditText) schedLayout
						.findViewById(ViewIds.longitudeInput);
				final Button sunriseBtn = (Button) schedLayout
						.findViewById(ViewIds.sunriseButton);
				final Button sunsetBtn = (Button) schedLayout
						.findViewById(ViewIds.sunsetButton);
				final RadioGroup scheduleMode = (RadioGroup) schedLayout
						.findViewById(ViewIds.scheduleModeGroup);
				final Button okBtn = (Button) schedLayout
						.findViewById(ViewIds.applyButton);
				final Button cancelBtn = (Button) schedLayout
						.findViewById(ViewIds.cancelButton);
		        // This single calendar uses the default time zone; both time listeners share it,
		        // and showSunTimeButtons labels the buttons from it.
		        final GregorianCalendar calendar = new GregorianCalendar(TimeZone.getDefault());
		        owner.dashboard.showSunTimeButtons(calendar, sunriseBtn, sunsetBtn);
		        sunriseBtn.setOnClickListener(new StartTimeClickListener(this, calendar, sunriseBtn, sunsetBtn));
		        sunsetBtn.setOnClickListener(new EndTimeClickListener(this, calendar, sunriseBtn, sunsetBtn)); 
		        // The saved mode picks the radio in priority order: auto location wins over manual
		        // sun times, and manual location is used when neither flag is set. Only manual
		        // times enables the sunrise and sunset buttons here.
		        final int scheduleModeSelection;
		        if (owner.dashboard.prefs.isAutoLoc()) {
		        	scheduleModeSelection = ViewIds.autoLocationRadio;
		        } else if (owner.dashboard.prefs.isManSunTime()) {
		        	scheduleModeSelection = ViewIds.manualTimesRadio;
					sunriseBtn.setEnabled(true);
					sunsetBtn.setEnabled(true);
		        } else {
		        	scheduleModeSelection = ViewIds.manualLocationRadio;
		        }
				scheduleMode.check(scheduleModeSelection);
				// The listener is attached after check(), so setting the initial mode does not
				// fire it; for auto location it would otherwise pop up the confirmation dialog.
				scheduleMode.setOnCheckedChangeListener(new ScheduleModeChangeListener(this, latitudeInput, longitudeInput,
						sunriseBtn, sunsetBtn, scheduleMode));
				// The coordinates become editable only when manual location is the selected mode.
				if (scheduleMode.getCheckedRadioButtonId() == ViewIds.manualLocationRadio) {
					latitudeInput.setEnabled(true);
					longitudeInput.setEnabled(true);
				}
				latitudeInput.setText(String.valueOf(owner.dashboard.prefs.getLatitude()));
				longitudeInput.setText(String.valueOf(owner.dashboard.prefs.getLongitude()));
                final LongitudeWatcher watcherLong = new LongitudeWatcher(this);
                final LatitudeWatcher watcherLat = new LatitudeWatcher(this);
				// The watchers are added after setText, so filling in the stored coordinates does
				// not trigger them.
				latitudeInput.addTextChangedListener(watcherLat);
				longitudeInput.addTextChangedListener(watcherLong);
				final AlertDialog schedDialog = builder.show();
				// Because the dialog is not cancelable, neither back nor an outside tap can close
				// it; only the OK and Cancel buttons wired below can.
				schedDialog.setCancelable(false);
				okBtn.setOnClickListener(new ApplyDialogClickListener(this, latitudeInput,
						longitudeInput, scheduleMode, nightModeSwitch, schedDialog));
				cancelBtn.setOnClickListener(new CancelDialogClickListener(this, schedDialog));
				// Auto night is saved as on as soon as the dialog opens, before OK or Cancel is
				// pressed.
				owner.dashboard.prefs.setAutoNight(true);
			} else {
				owner.dashboard.prefs.setAutoNight(false);
			}
		} else {
			// feature switched off by a resource flag: show an error and untick
			BrightnessUtils.showErrorDialog(owner.dashboard.getString(StringIds.featureUnavailable), owner.dashboard);
			autoBox.setChecked(false);
		}
	}

}
