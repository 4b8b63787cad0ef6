/*
 * Runs on the loader thread with the scanned package list. It narrows the list through
 * compatStore.filterInstalled into the CompatModeList models, then hands the adapter refresh to
 * the UI thread.
 */
package com.ralbelio.lux;

import android.content.pm.PackageInfo;

import java.util.List;

final class AppListCallback extends ResultCallback {

	final LoadAppsClickListener parent;

	AppListCallback(LoadAppsClickListener load) {
		parent = load;
	}

	@SuppressWarnings("unchecked")
	public final void onResult(Object obj) {
		CompatModeList.loadModels(parent.host.list, parent.host.list.compatStore
				.filterInstalled((List<PackageInfo>) obj));

		parent.host.list.runOnUiThread(new AppListUiRunnable(this));
	}
}
