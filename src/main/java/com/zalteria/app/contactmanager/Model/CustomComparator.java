/*
 * Orders contacts by display name ignoring case, and places contacts without a name last.
 */
package com.zalteria.app.contactmanager.Model;

import java.util.Comparator;

public class CustomComparator implements Comparator<SimpleContact> {
    @Override
    public int compare(SimpleContact lhs, SimpleContact rhs) {
        // Two null names compare equal; otherwise names are upper-cased, so alice and Bob compare
        // as ALICE and BOB, and alice sorts first.
        return lhs.getDisplayName() == null && rhs.getDisplayName() == null ? 0 : lhs.getDisplayName() != null && rhs.getDisplayName() == null ? -1 : lhs.getDisplayName() == null && rhs.getDisplayName() != null ? 1 : lhs.getDisplayName().toUpperCase().compareTo(rhs.getDisplayName().toUpperCase());
    }
}
