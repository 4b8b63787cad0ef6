/*
 * Opens a 24-hour time picker for the sunrise time. The calendar shared with the schedule dialog
 * is first loaded from the stored sunrise, so the picker starts at that hour and minute.
 * StartTimeSetListener receives the same calendar to write back the choice.
 */
package com.ralbelio.lux;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.Button;

import java.util.Calendar;

final class StartTimeClickListener implements View.OnClickListener {

	final ColourTempModeChangeListener owner;
	private final Calendar calendar;
	private final Button sunsetButton;
	private final Button sunriseButton;
	
	StartTimeClickListener(ColourTempModeChangeListener owner, Calendar calendar, Button sunriseButton, Button sunsetButton) {
		this.owner = owner;
		this.calendar = calendar;
		this.sunriseButton = sunriseButton;
		this.sunsetButton = sunsetButton;
	}

	@Override
	public final void onClick(final View v) {
        calendar.setTimeInMillis(owner.owner.dashboard.prefs.getSunrise());
        final TimePickerDialog pickerDialog = new TimePickerDialog(
        		owner.owner.dashboard, new StartTimeSetListener(this, calendar, sunriseButton, sunsetButton), 
                        calendar.get(Calendar.HOUR_OF_DAY), 
                        calendar.get(Calendar.MINUTE), true);
        pickerDialog.show();	
    }

}
