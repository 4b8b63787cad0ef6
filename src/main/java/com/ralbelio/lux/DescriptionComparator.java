package com.ralbelio.lux;

import java.util.Comparator;

/**
 * Sorts compat entries by name, ignoring case.
 */
final class DescriptionComparator implements Comparator {
    final CompatModeList list;

    DescriptionComparator(CompatModeList list) {
        this.list = list;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        // Orders CompatEntry models by label, ignoring case.
        return ((CompatEntry) lhs).label.compareToIgnoreCase(
            ((CompatEntry) rhs).label);
    }
}
