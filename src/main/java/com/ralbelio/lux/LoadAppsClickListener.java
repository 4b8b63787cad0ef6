/*
 * Dialog button that starts loading installed apps when compatStore is ready, showing the progress
 * dialog first. Otherwise it shows the unavailable toast. The dialog is dismissed either way.
 */
package com.ralbelio.lux;

import android.content.DialogInterface;

final class LoadAppsClickListener implements
		DialogInterface.OnClickListener {

	final ListButtonClickListener host;

	LoadAppsClickListener(ListButtonClickListener cl) {
		host = cl;
	}

	public final void onClick(DialogInterface dialog, int id) {

		if (!host.list.compatStore.isReady()) {
			BrightnessUtils.showToast(host.list.getApplicationContext(),
					host.list.getString(StringIds.compatStoreUnavailable));
		} else {
			host.list.progressDialog.show();

			InstalledAppsCache.startLoad(host.list.getApplicationContext(),
					new AppListCallback(this));
		}

		dialog.dismiss();
	}
}
