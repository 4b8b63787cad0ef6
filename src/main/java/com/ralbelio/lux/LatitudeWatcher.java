/*
 * Clamps the latitude field to -90 to 90 after each edit.
 */
package com.ralbelio.lux;

import android.text.Editable;
import android.text.TextWatcher;

final class LatitudeWatcher implements TextWatcher {
    final ColourTempModeChangeListener owner;
    
    LatitudeWatcher(ColourTempModeChangeListener owner) {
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
			// Only whole numbers are checked; text such as 12.5, a lone minus or an empty field
			// fails to parse and stays as typed. The replacement runs this watcher again, which
			// then finds 90 in range. Example: 95 becomes 90.
			int value = Integer.parseInt(s.toString());
			if(value > 90) {
				s.replace(0, s.length(), "90", 0, 2);
			}
			else if(value < -90) {
				s.replace(0, s.length(), "-90", 0, 3);
			}
		}
		catch(NumberFormatException e) {}
        
	}
}
