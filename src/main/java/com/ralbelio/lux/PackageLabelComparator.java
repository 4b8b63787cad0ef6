/*
 * Orders packages by loaded application label, ignoring case, fetching the package manager once
 * per comparison; unlike AppLabelComparator it needs only a Context, not a list manager.
 */
package com.ralbelio.lux;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Comparator;

/**
 * Sorts packages by their application label, ignoring case.
 */
final class PackageLabelComparator implements Comparator<PackageInfo> {
    private final Context context;

    PackageLabelComparator(Context context) {
        this.context = context;
    }

    @Override
    public final int compare(PackageInfo lhs, PackageInfo rhs) {
        PackageManager pm = context.getPackageManager();
        return (lhs.applicationInfo
                .loadLabel(pm).toString())
                .compareToIgnoreCase(
                rhs.applicationInfo
                .loadLabel(pm).toString());
    }
}
