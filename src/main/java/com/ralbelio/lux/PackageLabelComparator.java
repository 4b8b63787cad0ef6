package com.ralbelio.lux;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Comparator;

/**
 * Comparador emrash
 */
final class PackageLabelComparator implements Comparator {
    private final Context context;

    PackageLabelComparator(Context context) {
        this.context = context;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        // Labels are reloaded for each comparison.
        PackageManager pm = context.getPackageManager();
        return (((PackageInfo) lhs).applicationInfo
                .loadLabel(pm).toString())
                .compareToIgnoreCase(
                ((PackageInfo) rhs).applicationInfo
                .loadLabel(pm).toString());
    }
}
