/*
 * Handles taps on the two rows of SwitchFragment's widget page. It moves the highlight to the
 * tapped row and writes the widget setting through the fragment's shared settings.
 */
package com.ralbelio.lux.wizards;

import android.view.View;

import com.ralbelio.lux.ColorIds;

final class SwitchClickListener implements View.OnClickListener {
	
	final SwitchFragment switchFragment;
	
	SwitchClickListener(SwitchFragment switchFragment) {
		this.switchFragment = switchFragment;
	}

	@Override
	public final void onClick(View v) {
		// Row 1 writes false and row 2 writes true, the reverse of the fade and setAc listeners.
		// This matches SwitchFragment labelling row 1 as off.
		switch(v.getId()) {
		case 1:
			switchFragment.optionOne.setBackgroundResource(ColorIds.selectedBackground);
			switchFragment.optionTwo.setBackgroundResource(ColorIds.defaultBackground);
			switchFragment.settings.setWidget(false);
			break;
		case 2:
			switchFragment.optionOne.setBackgroundResource(ColorIds.defaultBackground);
			switchFragment.optionTwo.setBackgroundResource(ColorIds.selectedBackground);
			switchFragment.settings.setWidget(true);
			break;
		}
		
	}

}
