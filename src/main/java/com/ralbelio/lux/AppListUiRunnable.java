/*
 * Runs on the UI thread after a load: it refreshes the list adapter so the new models appear, then
 * shows the loaded message as a toast.
 */
package com.ralbelio.lux;

final class AppListUiRunnable implements Runnable {

	final AppListCallback callback;

	AppListUiRunnable(AppListCallback cb) {
		callback = cb;
	}

	public final void run() {
		callback.parent.host.list.refreshAdapter();

		BrightnessUtils.showToast(
				callback.parent.host.list.getApplicationContext(),
				callback.parent.host.list.getString(StringIds.appsLoadedMessage));
	}
}
