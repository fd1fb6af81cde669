/*
 * Plain mutable holder of two int-keyed maps: an int count per key and a string set per key.
 */
package app.vpn.state;

import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.Set;

public class RouteTable {
    public SparseIntArray counts = new SparseIntArray();
    public SparseArray<Set<String>> packages = new SparseArray<>();
}
