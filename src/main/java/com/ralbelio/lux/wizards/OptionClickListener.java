/*
 * Handles taps on the two rows of OptionFragment's page. It highlights the tapped row, resets the
 * other, and passes true for the first row or false for the second to setAc on the fragment's
 * shared settings.
 */
package com.ralbelio.lux.wizards;

import android.view.View;

import com.ralbelio.lux.ColorIds;

final class OptionClickListener implements View.OnClickListener {
	
	final OptionFragment optionFragment;
	
	OptionClickListener(OptionFragment optionFragment) {
		this.optionFragment = optionFragment;
	}

	@Override
	public final void onClick(View v) {
		// Ids 1 and 2 come from OptionFragment; any other id falls through with no effect.
		switch(v.getId()) {
		case 1:
			optionFragment.optionOne.setBackgroundResource(ColorIds.selectedBackground);
			optionFragment.optionTwo.setBackgroundResource(ColorIds.defaultBackground);
			optionFragment.settings.setAc(true);
			break;
		case 2:
			optionFragment.optionOne.setBackgroundResource(ColorIds.defaultBackground);
			optionFragment.optionTwo.setBackgroundResource(ColorIds.selectedBackground);
			optionFragment.settings.setAc(false);
			break;
		}
		
	}

}
