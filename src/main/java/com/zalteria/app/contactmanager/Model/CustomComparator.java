package com.zalteria.app.contactmanager.Model;

import java.util.Comparator;

/**
 * Sorts by display name ignoring case; null names sort after all non-null names, and two nulls
 * compare equal.
 */
public class CustomComparator implements Comparator<SimpleContact> {
    @Override
    public int compare(SimpleContact lhs1, SimpleContact rhs1) {
        return lhs1.getDisplayName() == null && rhs1.getDisplayName() == null ? 0 : lhs1.getDisplayName() != null && rhs1.getDisplayName() == null ? -1 : lhs1.getDisplayName() == null && rhs1.getDisplayName() != null ? 1 : lhs1.getDisplayName().toUpperCase().compareTo(rhs1.getDisplayName().toUpperCase());
    }
}
