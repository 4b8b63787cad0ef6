/*
 * Stores the row picked in the periods dialog as the auto-periods setting of SelectionFragment's
 * shared settings.
 */
package com.ralbelio.lux.wizards;

import android.content.DialogInterface;

import com.ralbelio.lux.ArrayIds;

final class SelectionDialogListener implements DialogInterface.OnClickListener {
final SelectionFragment selectionFragment;
	
	SelectionDialogListener(SelectionFragment selectionFragment) {
		this.selectionFragment = selectionFragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int item) {
		// The rows shown come from ArrayIds.summaryId, but the value is parsed from
		// ArrayIds.titleId at the same index. The two arrays must line up, and every titleId entry
		// must parse as an int.
		selectionFragment.settings.setAutoPeriods(Integer.parseInt(selectionFragment.getResources().getStringArray(ArrayIds.titleId)[item]));
	}

}
