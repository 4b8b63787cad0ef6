/*
 * Reacts to the night-mode switch on the sun-times panel. The colour temperature row and the auto
 * checkbox are enabled only while the switch is on, and each change is saved to preferences
 * straight away.
 */
package com.ralbelio.lux;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

final class AutoSwitchChangeListener implements CompoundButton.OnCheckedChangeListener {

	private final RelativeLayout layout;
	final DashboardClickListener owner;
	private final CheckBox box;
	
	AutoSwitchChangeListener(DashboardClickListener owner, final RelativeLayout layout, final CheckBox box) {
		this.owner = owner;
		this.layout = layout;
		this.box = box;
	}

	@Override
	public final void onCheckedChanged(final CompoundButton switchBtn, final boolean checked) {
        layout.setEnabled(checked);
        box.setEnabled(checked);					
		owner.dashboard.prefs.setNightMode(checked);
	}

}
