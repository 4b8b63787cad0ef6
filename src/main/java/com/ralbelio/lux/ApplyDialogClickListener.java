package com.ralbelio.lux;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import org.jraf.android.backport.switchwidget.Switch;

final class ApplyDialogClickListener implements View.OnClickListener {
    final ColourTempModeChangeListener owner;
    private final EditText text;
    private final EditText kelvinText;
    private final RadioGroup modeGroup;
    private final Switch autoSwitch;
    private final AlertDialog dialog;
    
    ApplyDialogClickListener(final ColourTempModeChangeListener owner,
        final EditText text, final EditText kelvin1, final RadioGroup modeGroup, 
        final Switch swButton, final AlertDialog dialog) {
        this.owner = owner;
        this.text = text;
        this.kelvinText = kelvin1;
        this.modeGroup = modeGroup;
        this.autoSwitch = swButton;
        this.dialog = dialog;
    }
	@Override
	public final void onClick(final View v) {
		// Coordinates are saved only when both fields hold complete numbers; the second setter is
		// passed true, the first false.
		if(!text.getText().toString().equals("") && !kelvinText.getText().toString().equals("")) {
		    try {
		        final float longitude = Float.parseFloat(kelvinText.getText().toString());
		        owner.owner.dashboard.prefs.setLatitude(Float.parseFloat(text.getText().toString()), false);
		        owner.owner.dashboard.prefs.setLongitude(longitude, true);
		    } catch (NumberFormatException e) {
		        // An incomplete number, such as a lone sign or point, leaves both coordinates as
		        // they were.
		    }
		}
		
		// Auto location leaves the manual sun time flag unchanged; the other two choices set both
		// flags.
		if(modeGroup.getCheckedRadioButtonId() == ViewIds.autoLocationRadio) {
		    owner.owner.dashboard.prefs.setAutoLoc(true);
		}
		else if(modeGroup.getCheckedRadioButtonId() == ViewIds.manualSunTimeRadio) {
		    owner.owner.dashboard.prefs.setManSunTime(true);
		    owner.owner.dashboard.prefs.setAutoLoc(false);
		}
		else {
		    owner.owner.dashboard.prefs.setManSunTime(false);
		    owner.owner.dashboard.prefs.setAutoLoc(false);
		}
		owner.owner.dashboard.prefs.setNightMode(autoSwitch.isChecked());
	    
		// The dialog is closed only after every preference is written.
		dialog.cancel();
	}
}
