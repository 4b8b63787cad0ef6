/*
 * Clamps the longitude field to -180 to 180 after each edit.
 */
package com.ralbelio.lux;

import android.text.Editable;
import android.text.TextWatcher;

final class LongitudeWatcher implements TextWatcher {
    final ColourTempModeChangeListener owner;
    
    LongitudeWatcher(ColourTempModeChangeListener owner) {
        this.owner = owner;
    }
    
	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after)
	{}

	@Override
	public final void afterTextChanged(Editable s) {
		try {
			// Only whole numbers are checked; decimals, a lone minus or an empty field stay as
			// typed. The replacement runs this watcher again, which finds the value in range.
			// Example: -200 becomes -180.
			int value = Integer.parseInt(s.toString());
			if(value > 180) {
				s.replace(0, s.length(), "180", 0, 3);
			}
			else if(value < -180) {
				s.replace(0, s.length(), "-180", 0, 4);
			}
		}
		catch(NumberFormatException e) {}
        
	}
}
