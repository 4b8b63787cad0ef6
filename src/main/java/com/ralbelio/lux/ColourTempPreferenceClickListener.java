/*
 * Opens the colour temperature dialog when the preference is tapped. It inflates the dialog layout
 * and sets the slider and the Kelvin label from the preference's stored colourTemp. It then shows
 * the dialog and keeps it in the preference's dialog field. Finally it wires the cancel, apply and
 * dismiss listeners, each of which takes this listener as its owner.
 */
package com.ralbelio.lux;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

final class ColourTempPreferenceClickListener implements Preference.OnPreferenceClickListener {

	final ColourTempSliderPreference preference;
    private final Context context;
    private final LuxPreferences settings;
    
    ColourTempPreferenceClickListener(final ColourTempSliderPreference preference, final Context context, final LuxPreferences prefs) {
		this.preference = preference;
		this.context = context;
		this.settings = prefs;
	}

	@Override
	public final boolean onPreferenceClick(final Preference preference) {
		final AlertDialog.Builder builder = BrightnessUtils.createDialogBuilder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        final RelativeLayout frame = (RelativeLayout) inflater.inflate(
        		LayoutIds.colourTempDialog, null);
        builder.setView(frame);
        final TextView tempText = (TextView) frame.findViewById(ViewIds.tempText);
        final SeekBar colourTempSlider = (SeekBar) frame.findViewById(ViewIds.tempSeekBar);
		colourTempSlider.setOnSeekBarChangeListener(new WarmKelvinSeekListener(this, tempText, context));
		// Kelvin is mapped to slider progress: 1900K gives 0, and 4200K gives round(2300 *
		// .02173913) = 50.
		colourTempSlider.setProgress(Math.round((this.preference.colourTemp - 1900) * .02173913f));
        // The label is set after setProgress, so it shows the stored value, such as 4200K,
        // whatever the seek listener wrote when the progress changed.
        tempText.setText(this.preference.colourTemp + "K");
        final TextView hint = (TextView) frame.findViewById(ViewIds.dialogHint);
		hint.setText(context.getString(StringIds.colourTempHint, context.getString(StringIds.colourTempHintArgument)));
		this.preference.dialog = builder.show();        
        final Button warmCancelBtn = (Button) frame.findViewById(ViewIds.cancelButton);
        warmCancelBtn.setOnClickListener(new PopupCloseListener(this));
        final Button warmApplyBtn = (Button) frame.findViewById(ViewIds.applyButton);
		warmApplyBtn.setOnClickListener(new ApplyClickListener(this, this.settings));		
	    this.preference.dialog.setOnDismissListener(new SummaryDismissListener(this, this.settings, this.context));	    
	    // Returning true reports the click as handled.
	    return true;
	}
	
}
