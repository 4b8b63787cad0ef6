package com.ralbelio.lux;

import java.util.Comparator;

/**
 * Sorts compat entries by name, ignoring case.
 */
final class EntryNameComparator implements Comparator {

    final CompatListManager manager;

    EntryNameComparator(CompatListManager manager) {
        this.manager = manager;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        // Compares only the label element of the String[] entries.
        return ((((String[]) lhs)[0])
                .compareToIgnoreCase((((String[]) rhs)[0])));
    }
}
