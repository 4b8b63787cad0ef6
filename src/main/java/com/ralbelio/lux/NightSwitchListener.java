/*
 * Writes each new checked state of the switch straight to the astro-mode preference, with no
 * confirmation step.
 */
package com.ralbelio.lux;

import android.widget.CompoundButton;

final class NightSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final DashboardClickListener owner;
    
    NightSwitchListener(final DashboardClickListener owner) {
        this.owner = owner;
    }
    
	@Override
	public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		owner.dashboard.prefs.setAstroMode(isChecked);
	}
}
