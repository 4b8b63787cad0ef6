package com.ralbelio.lux;

import android.content.DialogInterface;

final class LoadAppsClickListener implements
		DialogInterface.OnClickListener {

	final DialogHost host;

	LoadAppsClickListener(DialogHost cl) {
		host = cl;
	}

	public final void onClick(DialogInterface dialog, int id) {

		// Load only when the store is ready. The progress dialog is shown before the background
		// load starts.
		if (!host.list.compatStore.isReady()) {
			DebugLog.showToast(host.list.getApplicationContext(),
					host.list.getString(StringIds.compatStoreUnavailable));
		} else {
			host.list.progressDialog.show();

			InstalledAppsCache.startLoad(host.list.getApplicationContext(),
					new AppListCallback(this));
		}

		dialog.dismiss();
	}
}
