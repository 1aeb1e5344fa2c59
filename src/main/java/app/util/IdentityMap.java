/*
 * Maps keys to values by object identity, keeping keys in parallel arrays sorted by
 * System.identityHashCode so lookups use binary search. indexOf finds a key or its insertion
 * point. get reads the value at that slot. put either overwrites that slot or shifts both arrays
 * right by one to insert, doubling them when full. Distinct keys with equal identity hashes end up
 * next to each other.
 */
package app.util;

import kotlin.collections.ArraysKt;

public final class IdentityMap {
    /**
     * keys and values are Object[] arrays of equal length; only the first size slots are in use.
     */
    public Object keys;
    public int size;
    public Object values;

    public IdentityMap() {
        this.keys = new Object[16];
        this.values = new Object[16];
    }

    // Binary search by identity hash; a miss returns -(insertion point + 1).
    public int indexOf(Object key) {
        int systemHashCode = System.identityHashCode(key);
        int hi = this.size - 1;
        Object[] ks = (Object[]) this.keys;
        int lo = 0;
        while (lo <= hi) {
            int i = (lo + hi) >>> 1;
            Object o = ks[i];
            int midHash = System.identityHashCode(o);
            if (midHash < systemHashCode) {
                lo = i + 1;
            } else if (midHash > systemHashCode) {
                hi = i - 1;
            } else {
                if (key == o) {
                    return i;
                }
                // On a hash match with a different object, the run of equal hashes is scanned left
                // and then right; a miss gives the slot just after the run.
                int s = this.size;

                int j = i - 1;
                while (j > -1) {
                    Object oi = ks[j];
                    if (oi == key) {
                        return j;
                    }
                    if (System.identityHashCode(oi) != systemHashCode) {
                        break;
                    }
                    j--;
                }
                j = i + 1;
                while (j < s) {
                    Object oi = ks[j];
                    if (oi == key) {
                        return j;
                    }
                    if (System.identityHashCode(oi) != systemHashCode) {
                        return -j - 1;
                    }
                    j++;
                }
                return -s - 1;
            }
        }
        // Example: with size 0, hi is -1, so the loop is skipped and -1 is returned, which makes
        // put insert at index 0.
        return -lo - 1;
    }

    public Object get(Object key) {
        int i = indexOf(key);
        if (i >= 0) {
            return ((Object[]) this.values)[i];
        } else {
            return null;
        }
    }

    public void put(Object key, MapValue value) {
        Object[] ks = (Object[]) this.keys;
        Object[] vs = (Object[]) this.values;
        int s = this.size;
        int i = indexOf(key);
        if (i >= 0) {
            vs[i] = value;
        } else {
            // Example: a full map of 16 with indexOf -4 gives idx 3; new arrays of 32 receive
            // slots 3 to 15 at 4 to 16, slots 0 to 2 in place, and the new key at 3.
            int idx = -(i + 1);
            boolean growing = s == ks.length;
            Object[] newKeys = ks;
            if (growing) {
                newKeys = new Object[s * 2];
            }
            int j = idx + 1;
            ArraysKt.copyInto(ks, newKeys, j, idx, s);
            if (growing) {
                ArraysKt.copyInto(ks, newKeys, 0, 0, idx);
            }
            newKeys[idx] = key;
            this.keys = newKeys;
            Object[] newValues = vs;
            if (growing) {
                newValues = new Object[s * 2];
            }
            ArraysKt.copyInto(vs, newValues, j, idx, s);
            if (growing) {
                ArraysKt.copyInto(vs, newValues, 0, 0, idx);
            }
            newValues[idx] = value;
            this.values = newValues;
            this.size++;
        }
    }

    // Leaves both arrays unallocated.
    public IdentityMap(int i) {}
}
