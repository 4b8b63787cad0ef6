/*
 * Handles taps on the two rows of ModeFragment's fade page. It moves the selected background to
 * the tapped row and writes true for the first row or false for the second through the fragment's
 * shared settings.
 */
package com.ralbelio.lux.wizards;

import android.view.View;

import com.ralbelio.lux.ColorIds;

final class ModeClickListener implements View.OnClickListener {
	
	final ModeFragment modeFragment;
	
	ModeClickListener(ModeFragment modeFragment) {
		this.modeFragment = modeFragment;
	}

	@Override
	public final void onClick(View v) {
		// Only ids 1 and 2, set in ModeFragment.onCreateView, match a case; any other id changes
		// nothing.
		switch(v.getId()) {
		case 1:
			modeFragment.optionOne.setBackgroundResource(ColorIds.selectedBackground);
			modeFragment.optionTwo.setBackgroundResource(ColorIds.defaultBackground);
			modeFragment.settings.setFade(true);
			break;
		case 2:
			modeFragment.optionOne.setBackgroundResource(ColorIds.defaultBackground);
			modeFragment.optionTwo.setBackgroundResource(ColorIds.selectedBackground);
			modeFragment.settings.setFade(false);
			break;
		}
		
	}

}
