/*
 * Sorted map that also lists every put key in put order and keeps in maxGap the largest absolute
 * step between successive puts. Keys must be Doubles, or the casts in updateGap fail.
 */
package app.util.gap;

import java.util.ArrayList;
import java.util.TreeMap;

public final class GapTreeMap<K, V> extends TreeMap<K, V> { // need be <Double, ?>
    public final ArrayList<K> keys = new ArrayList<>();
    public double maxGap;

    public GapTreeMap() {
        super();
        maxGap = 0;
    }

    // keeps the largest difference seen between the last two inserted keys
    public void updateGap() {
        if (keys.size() < 2) {
            maxGap = 0;
            return;
        }
        if (Math.abs((Double) keys.get(keys.size() - 1) - (Double) keys.get(keys.size() - 2)) > maxGap) {
            maxGap = Math.abs((Double) keys.get(keys.size() - 1) - (Double) keys.get(keys.size() - 2));
        }
    }

    @Override
    public void clear() {
        updateGap();
        super.clear();
        keys.clear();
    }

    @Override
    public V put(K key, V value) {
        // Puts of 1.0, 4.0 and 2.5 give steps of 3.0 and 1.5, so maxGap is 3.0. A repeated key is
        // listed again even though the map keeps only one entry for it.
        keys.add(key);
        updateGap();
        return super.put(key, value);
    }
}
