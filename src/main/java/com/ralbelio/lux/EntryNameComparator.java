/*
 * Orders entry arrays by their name element at index 0, ignoring case; compare does not read the
 * manager field.
 */
package com.ralbelio.lux;

import java.util.Comparator;

/**
 * Sorts compat entries by name, ignoring case.
 */
final class EntryNameComparator implements Comparator<String[]> {

    final CompatListManager manager;

    EntryNameComparator(CompatListManager manager) {
        this.manager = manager;
    }

    @Override
    public final int compare(String[] lhs, String[] rhs) {
        return lhs[0].compareToIgnoreCase(rhs[0]);
    }
}
