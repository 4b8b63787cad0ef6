package com.ralbelio.lux;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.Button;

import java.util.Calendar;

/**
 * Opens a 24-hour time picker set to the saved sunrise time.
 */
final class StartTimeClickListener implements View.OnClickListener {

	final ColourTempModeChangeListener owner;
	private final Calendar calendar;
	private final Button secondButton;
	private final Button firstButton;
	
	StartTimeClickListener(ColourTempModeChangeListener owner, Calendar calendar, Button firstButton, Button secondButton) {
		this.owner = owner;
		this.calendar = calendar;
		this.firstButton = firstButton;
		this.secondButton = secondButton;
	}

	@Override
	public final void onClick(final View v) {
        // The calendar is shared with the end-time listener, so it is reloaded from the
        // preferences on every click.
        calendar.setTimeInMillis(owner.owner.dashboard.prefs.getSunrise());
        final TimePickerDialog pickerDialog = new TimePickerDialog(
        		owner.owner.dashboard, new StartTimeSetListener(this, calendar, firstButton, secondButton), 
                        calendar.get(Calendar.HOUR_OF_DAY), 
                        calendar.get(Calendar.MINUTE), true);
        pickerDialog.show();	
    }

}
