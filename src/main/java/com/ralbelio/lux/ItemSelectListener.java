/*
 * Saves the chosen spinner position as the auto mode preference in string form, for example
 * position 2 as "2"; clearing the selection changes nothing.
 */
package com.ralbelio.lux;

import android.view.View;
import android.widget.AdapterView;

final class ItemSelectListener implements AdapterView.OnItemSelectedListener {

	final Dashboard dashboard;

	ItemSelectListener(Dashboard dash) {
		dashboard = dash;
	}

	public final void onItemSelected(AdapterView<?> adapterView, View v,
			int currItem, long currentId) {
		dashboard.prefs.setAutoMode(String.valueOf(currItem));
	}

	public final void onNothingSelected(AdapterView<?> adapterView) {
	}
}
