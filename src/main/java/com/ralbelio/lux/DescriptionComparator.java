package com.ralbelio.lux;

import java.util.Comparator;

/**
 * Sorts compat entries by name, ignoring case.
 */
final class DescriptionComparator implements Comparator<CompatEntry> {
    final CompatModeList list;

    DescriptionComparator(CompatModeList list) {
        this.list = list;
    }

    @Override
    public final int compare(CompatEntry lhs, CompatEntry rhs) {
        // Orders CompatEntry models by label, ignoring case.
        return lhs.label.compareToIgnoreCase(
            rhs.label);
    }
}
