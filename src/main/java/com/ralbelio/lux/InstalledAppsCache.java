/*
 * Holds the installed-package list shared between loads. startLoad spawns a new thread on each
 * call, and clearApps makes the next load rescan.
 */
package com.ralbelio.lux;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.List;

final class InstalledAppsCache {

	static volatile List<PackageInfo> apps;

	public static void startLoad(Context ctx, ResultCallback cbk) {
		Thread loaderThread = new Thread(new InstalledAppsLoader(ctx, cbk));
		loaderThread.start();
	}

	public static void clearApps() {
		apps = null;
	}

	public static List<PackageInfo> getApps() {
		return apps;
	}

}
