/*
 * Provides a dialog preference that edits a time of day with a TimePicker and stores it as epoch
 * milliseconds. onSetInitialValue loads the stored or default time into a calendar and into hour
 * and minute fields, and onBindDialogView copies those fields into the picker. When Set is
 * pressed, onDialogClosed writes the picked time into the same calendar and asks the change
 * listener. If the listener accepts, it updates the summary and persists the value.
 */
package com.ralbelio.lux;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class TimePreference extends DialogPreference {
	private int hour = 0;
	private int minute = 0;

	private TimePicker picker = null;

	/**
	 * The calendar keeps the date part of the loaded time, so picking a time changes only its hour
	 * and minute; seconds and milliseconds carry over unchanged.
	 */
	private final Calendar calendar = new GregorianCalendar(TimeZone.getDefault());

	public TimePreference(Context ctxt, AttributeSet attrs) {
		super(ctxt, attrs);

		setPositiveButtonText("Set");
		setNegativeButtonText("Cancel");
	}

	@Override
	protected View onCreateDialogView() {
		// The picker is created fresh each time the dialog opens and is bound with the current
		// hour and minute before it is shown.
		picker = new TimePicker(getContext());
		return picker;
	}

	@Override
	protected void onBindDialogView(View v) {
		super.onBindDialogView(v);

		picker.setCurrentHour(hour);
		picker.setCurrentMinute(minute);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);

		if (positiveResult) {
			calendar.set(Calendar.HOUR_OF_DAY, picker.getCurrentHour());
			calendar.set(Calendar.MINUTE, picker.getCurrentMinute());

			// A listener that returns false rejects the value, and then neither the summary nor
			// the stored value changes.
			if (callChangeListener(calendar.getTimeInMillis())) {
				updateSummary();

				persistLong(calendar.getTimeInMillis());
			}
		}
	}

	private void updateSummary() {
		// The pattern "h:mma" formats 19:05 as 7:05PM, with the AM/PM text taken from the default
		// locale.
		setSummary(new SimpleDateFormat("h:mma", Locale.getDefault()).format(new Date(calendar
				.getTimeInMillis())));
	}

	// get the default value as a long, as onSetInitialValue reads it
	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		// Long.valueOf throws NumberFormatException if the default in the attributes is not
		// numeric.
		return Long.valueOf(a.getString(index));
	}

	// restore the persisted time, or use the default value as a long
	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		long time = restoreValue ? (defaultValue == null ? getPersistedLong(0) : getPersistedLong((Long) defaultValue))
				: (Long) defaultValue;

		calendar.setTimeInMillis(time);

		// Hour and minute are read in the default time zone, the same one the calendar was created
		// with.
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);

		updateSummary();
	}
}
