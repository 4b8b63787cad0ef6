/*
 * Background task that returns the cached package list when one is present. Otherwise it scans
 * installed packages with their activities, sorts them and caches them. The callback then runs on
 * this same worker thread.
 */
package com.ralbelio.lux;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

final class InstalledAppsLoader implements Runnable {

	private final Context context;
	private final ResultCallback callback;

	InstalledAppsLoader(Context cntxt, ResultCallback cbk) {
		context = cntxt;
		callback = cbk;
	}

	public final void run() {
		List<PackageInfo> apps = InstalledAppsCache.apps;
		if (apps == null) {
			PackageManager pm = context.getPackageManager();
			List<PackageInfo> packs = pm.getInstalledPackages(0);

			// Each scan fills its own list and publishes it only once filled and sorted.
			apps = new ArrayList<>();

			if (packs != null) {
				for (PackageInfo p : packs) {
					try {
						// Each package is fetched again with GET_ACTIVITIES; a package removed
						// between the two calls throws, and it is logged and skipped.
						PackageInfo component = pm.getPackageInfo(
								p.packageName,
								PackageManager.GET_ACTIVITIES);
						apps.add(component);
					} catch (PackageManager.NameNotFoundException e) {
						Log.e("Get Apps", e.getMessage());
					}
				}
			}

			CompatModeList.sortPackages(context, apps);
			InstalledAppsCache.apps = apps;
		}
		// Called on the worker thread with either the cached or the fresh list, so any UI work
		// must be posted by the callback.
		callback.onResult(apps);
	}

}
