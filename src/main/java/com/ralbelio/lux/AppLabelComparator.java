/*
 * Orders packages by their loaded application label, ignoring case. Each comparison loads both
 * labels through the manager's context, so a sort reloads labels many times.
 */
package com.ralbelio.lux;

import android.content.pm.PackageInfo;

import java.util.Comparator;

/**
 * Sorts packages by their application label, ignoring case.
 */
final class AppLabelComparator implements Comparator<PackageInfo> {

    final CompatListManager manager;

    AppLabelComparator(CompatListManager manager) {
        this.manager = manager;
    }

    @Override
    public final int compare(PackageInfo lhs, PackageInfo rhs) {
        return (lhs.applicationInfo
                .loadLabel(manager.context.getPackageManager())
                .toString())
                .compareToIgnoreCase(rhs.applicationInfo
                .loadLabel(manager.context.getPackageManager())
                .toString());
    }
}
