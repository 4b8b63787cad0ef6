package com.ralbelio.lux;

import android.content.pm.PackageInfo;

import java.util.Comparator;

/**
 * Sorts packages by their application label, ignoring case.
 */
final class AppLabelComparator implements Comparator {

    final CompatListManager manager;

    AppLabelComparator(CompatListManager manager) {
        this.manager = manager;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        // Labels are loaded from the package manager on every comparison, so sorting a long list
        // is costly.
        return (((PackageInfo) lhs).applicationInfo
                .loadLabel(manager.context.getPackageManager())
                .toString())
                .compareToIgnoreCase(((PackageInfo) rhs).applicationInfo
                .loadLabel(manager.context.getPackageManager())
                .toString());
    }
}
