/*
 * Routes clicks by view id: id 0 opens the add dialog, id 1 removes the checked entries, and every
 * click then refreshes the action button.
 */
package com.ralbelio.lux;

import android.view.View;

final class CompatModeClickListener implements View.OnClickListener {

	final CompatModeList list;

	CompatModeClickListener(CompatModeList cml) {
		list = cml;
	}

	public final void onClick(View v) {

		if (v.getId() == 0) {
			CompatModeList.openAddDialog(list);

		} else if (v.getId() == 1) {
			CompatModeList.removeCheckedEntries(list);
		}

		CompatModeList.updateActionButton(list);
	}
}
