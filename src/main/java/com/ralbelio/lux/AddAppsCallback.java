/*
 * Receives the loaded package list and, for each position flagged in selected, adds that package
 * to the shared store and, when the store accepts it, also adds a display model. The models are
 * then re-sorted and the adapter refresh is posted to the UI thread. Positions in selected must
 * line up with indexes in the result list.
 */
package com.ralbelio.lux;

import android.content.pm.PackageInfo;

import java.util.List;

/**
 * Callback that adds the selected installed apps to the compat list.
 */
final class AddAppsCallback extends ResultCallback {

    final CompatModeList list;

    /*
     * Selection flags, one per package in the loaded result.
     */
    private final boolean[] selected;

    AddAppsCallback(CompatModeList list, boolean[] selected) {
        this.list = list;
        this.selected = selected;
    }

    @Override
    public final void onResult(Object result) {
        for (int i = 0; i < selected.length; i++) {
            if (selected[i]) {
                PackageInfo p = (PackageInfo) ((List) result).get(i);
                String label
                        = p.applicationInfo
                        .loadLabel(list.getApplicationContext()
                        .getPackageManager()).toString();
                p.applicationInfo.loadIcon(list.getApplicationContext()
                        .getPackageManager());
                // addPackage returns false when the package is already listed without an activity,
                // so no duplicate model is added.
                if (list.compatStore.addPackage(p)) {
                    list.models.add(new CompatEntry(label, p.packageName, ""));
                }
            }
        }
        CompatModeList.sortModels(list, list.models);
        list.runOnUiThread(new AddAppsRefreshRunnable(this));
    }
}
