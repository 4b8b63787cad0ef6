package com.ralbelio.lux;

/**
 * One row of the compatibility list: an app's label, package and activity, and whether the row is
 * checked. Rows show the label.
 */
public final class CompatEntry {
    final String label;
    final String packageName;
    final String activity;
    boolean checked = false;

    CompatEntry(String label, String packageName, String activity) {
        this.label = label;
        this.packageName = packageName;
        this.activity = activity;
    }

    /**
     * Rows show this text, so changing it changes what the list shows for each entry.
     */
    @Override
    public final String toString() {
        return label;
    }
}
