/*
 * Comparator over Integer codes; apart from the code named below, every code compares equal, so
 * their relative order is left to the sort.
 */
package app.vpn.state;

import java.util.Comparator;
import java.util.Objects;

/**
 * Orders code 186 ahead of every other code.
 */
public final class CodeComparator implements Comparator {
    public final RouteTable counters;

    @Override
    public final int compare(Object first, Object second) {
        Integer firstCode = (Integer) first;
        Integer secondCode = (Integer) second;
        Objects.requireNonNull(counters);
        // For example, first=186 and second=5 give compare(100, 101) = -1, so 186 sorts first; two
        // non-186 codes give compare(100, 100) = 0.
        return Integer.compare(secondCode.intValue() == 186 ? 101 : 100, firstCode.intValue() != 186 ? 100 : 101);
    }

    public CodeComparator(RouteTable routeTable) {
        this.counters = routeTable;
    }
}
