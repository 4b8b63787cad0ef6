/*
 * Handles taps on the five rows of the auto-mode page. Each case gives the tapped row the selected
 * background, resets the other four, and writes a mode string through SelectionFragment's shared
 * settings. Tapping the second row also opens a list dialog, and SelectionDialogListener stores
 * the row picked there as the periods setting.
 */
package com.ralbelio.lux.wizards;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ralbelio.lux.ArrayIds;
import com.ralbelio.lux.ColorIds;
import com.ralbelio.lux.StringIds;

final class SelectionClickListener implements View.OnClickListener {
	
	final SelectionFragment selectionFragment;
	/**
	 * The ViewGroup that SelectionFragment.onCreateView received, kept only to supply a context
	 * for the dialog.
	 */
	private final ViewGroup container;
	
	SelectionClickListener(SelectionFragment selectionFragment, ViewGroup container) {
		this.selectionFragment = selectionFragment;
		this.container = container;
	}

	@Override
	public final void onClick(View v) {
		// The context is fetched on every tap, though only case 2 uses it.
		Context context = container.getContext();
		switch(v.getId()) {
		// Row ids differ from the stored mode strings: row 1 writes "2", row 2 writes "1", rows 3
		// and 4 write their own number, and row 5 writes "0". SelectionFragment reads the same
		// pairing back when choosing its first highlight.
		case 1:
			selectionFragment.optionOne.setBackgroundResource(ColorIds.selectedBackground);
			selectionFragment.optionTwo.setBackgroundResource(ColorIds.defaultBackground);
			selectionFragment.optionThree.setBackgroundResource(ColorIds.defaultBackground);
			selectionFragment.optionFour.setBackgroundResource(ColorIds.defaultBackground);
			selectionFragment.optionFive.setBackgroundResource(ColorIds.defaultBackground);
			selectionFragment.settings.setAutoMode("2");
			break;
		case 2:
			selectionFragment.optionFive.setBackgroundResource(ColorIds.defaultBackground);
			selectionFragment.optionOne.setBackgroundResource(ColorIds.defaultBackground);
			selectionFragment.optionTwo.setBackgroundResource(ColorIds.selectedBackground);
			selectionFragment.optionThree.setBackgroundResource(ColorIds.defaultBackground);
			selectionFragment.optionFour.setBackgroundResource(ColorIds.defaultBackground);
			// The dialog lists the ArrayIds.summaryId entries, and picking one calls
			// SelectionDialogListener with that row's index.
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(StringIds.autoPeriodsTitle);
			builder.setItems(ArrayIds.summaryId, new SelectionDialogListener(selectionFragment));
			builder.show();
			// show() does not wait for a pick, so mode "1" is stored even if the dialog is
			// dismissed with no row chosen, and the periods setting then keeps its old value.
			selectionFragment.settings.setAutoMode("1");
			break;
		case 3:
			selectionFragment.optionFive.setBackgroundResource(ColorIds.defaultBackground);
			selectionFragment.optionOne.setBackgroundResource(ColorIds.defaultBackground);
			selectionFragment.optionTwo.setBackgroundResource(ColorIds.defaultBackground);
			selectionFragment.optionThree.setBackgroundResource(ColorIds.selectedBackground);
			selectionFragment.optionFour.setBackgroundResource(ColorIds.defaultBackground);
			selectionFragment.settings.setAutoMode("3");
			break;
		case 4:
			selectionFragment.optionFive.setBackgroundResource(ColorIds.defaultBackground);
			selectionFragment.optionOne.setBackgroundResource(ColorIds.defaultBackground);
			selectionFragment.optionTwo.setBackgroundResource(ColorIds.defaultBackground);
			selectionFragment.optionThree.setBackgroundResource(ColorIds.defaultBackground);
			selectionFragment.optionFour.setBackgroundResource(ColorIds.selectedBackground);
			selectionFragment.settings.setAutoMode("4");
			break;
		case 5:
			selectionFragment.optionFive.setBackgroundResource(ColorIds.selectedBackground);
			selectionFragment.optionOne.setBackgroundResource(ColorIds.defaultBackground);
			selectionFragment.optionTwo.setBackgroundResource(ColorIds.defaultBackground);
			selectionFragment.optionThree.setBackgroundResource(ColorIds.defaultBackground);
			selectionFragment.optionFour.setBackgroundResource(ColorIds.defaultBackground);
			selectionFragment.settings.setAutoMode("0");
			break;
		}
		
	}

}
