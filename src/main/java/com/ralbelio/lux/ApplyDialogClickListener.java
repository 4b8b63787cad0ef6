/*
 * Handles the apply button of the location and colour mode dialog. It copies the typed
 * coordinates, the checked mode radio button and the night switch into the preferences reached
 * through the owner's dashboard, then cancels the dialog. The constructor receives every widget,
 * so each instance serves one dialog.
 */
package com.ralbelio.lux;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import org.jraf.android.backport.switchwidget.Switch;

final class ApplyDialogClickListener implements View.OnClickListener {
    final ColourTempModeChangeListener owner;
    private final EditText latitudeText;
    private final EditText longitudeText;
    private final RadioGroup modeGroup;
    private final Switch nightSwitch;
    private final AlertDialog dialog;
    
    ApplyDialogClickListener(final ColourTempModeChangeListener owner,
        final EditText latitudeText, final EditText longitudeText, final RadioGroup modeGroup, 
        final Switch nightSwitch, final AlertDialog dialog) {
        this.owner = owner;
        this.latitudeText = latitudeText;
        this.longitudeText = longitudeText;
        this.modeGroup = modeGroup;
        this.nightSwitch = nightSwitch;
        this.dialog = dialog;
    }
	@Override
	public final void onClick(final View v) {
		// Coordinates are saved only when both fields hold complete numbers; the second setter is
		// passed true, the first false.
		if(!latitudeText.getText().toString().equals("") && !longitudeText.getText().toString().equals("")) {
		    try {
		        // Longitude is parsed before either setter runs, and latitude is parsed as the
		        // argument of the first setter. A bad value in either field therefore throws
		        // before anything is written.
		        final float longitude = Float.parseFloat(longitudeText.getText().toString());
		        owner.owner.dashboard.prefs.setLatitude(Float.parseFloat(latitudeText.getText().toString()), false);
		        owner.owner.dashboard.prefs.setLongitude(longitude, true);
		    } catch (NumberFormatException e) {
		        // An incomplete number, such as a lone sign or point, leaves both coordinates as
		        // they were.
		    }
		}
		
		// Automatic location only turns auto-location on and leaves the manual sun-time flag as it
		// was. Manual sun time sets that flag and clears auto-location. Any other selection clears
		// both, including no checked button, for which the id is -1.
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
		owner.owner.dashboard.prefs.setNightMode(nightSwitch.isChecked());
	    
		dialog.cancel();
	}
}
