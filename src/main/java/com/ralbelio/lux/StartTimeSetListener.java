/*
 * Saves the hour and minute picked for sunrise, then redraws the sunrise and sunset buttons from
 * the updated shared calendar.
 */
package com.ralbelio.lux;

import android.app.TimePickerDialog;
import android.widget.Button;
import android.widget.TimePicker;

import java.util.Calendar;

final class StartTimeSetListener implements TimePickerDialog.OnTimeSetListener {

	private final Calendar calendar;
	private final Button sunsetButton;
	private final Button sunriseButton;
	final StartTimeClickListener owner;
	
	StartTimeSetListener(StartTimeClickListener owner, Calendar calendar, Button sunriseButton, Button sunsetButton) {
		this.owner = owner;
		this.calendar = calendar;
		this.sunriseButton = sunriseButton;
		this.sunsetButton = sunsetButton;
	}
	
	@Override
	public final void onTimeSet(final TimePicker view, final int hourOfDay,
			final int minute) {
        // The calendar is shared with the sunset listeners, so the stored sunrise is reloaded
        // first. This keeps its date and seconds and changes only the hour and minute: a stored
        // 06:30 and a pick of 05:50 save 05:50 on the same day.
        calendar.setTimeInMillis(owner.owner.owner.dashboard.prefs.getSunrise());
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        owner.owner.owner.dashboard.prefs.setSunrise(calendar.getTimeInMillis());
        owner.owner.owner.dashboard.showSunTimeButtons(calendar, sunriseButton, sunsetButton);			
	}

}
