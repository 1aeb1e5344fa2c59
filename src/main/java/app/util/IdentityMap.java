package app.util;

import kotlin.collections.ArraysKt;

/**
 * Keys are kept sorted by System.identityHashCode and matched by reference, not by equals. Each
 * value sits at the same index as its key.
 */
public final class IdentityMap {
    public Object keys;
    public int size;
    public Object values;

    public IdentityMap() {
        this.keys = new Object[16];
        this.values = new Object[16];
    }

    // Binary search by identity hash; a miss returns -(insertion point + 1).
    public int indexOf(Object obj) {
        int systemHashCode = System.identityHashCode(obj);
        // On an empty map hi is -1, so the result is -1 (insert at 0) without reading the array.
        int hi = this.size - 1;
        Object[] ks = (Object[]) this.keys;
        int lo = 0;
        while (lo <= hi) {
            // The unsigned shift keeps the midpoint correct even if lo + hi overflows.
            int i = (lo + hi) >>> 1;
            Object o = ks[i];
            int hashi = System.identityHashCode(o);
            if (hashi < systemHashCode) {
                lo = i + 1;
            } else if (hashi > systemHashCode) {
                hi = i - 1;
            } else {
                if (obj == o) {
                    return i;
                }
                Object[] ks2 = (Object[]) this.keys;
                int s = this.size;

                // Distinct keys can share an identity hash, so the whole equal-hash run is scanned
                // both ways. A miss inserts at the end of the run: with hashes [3,7,7,9] and an
                // absent hash-7 key, the result is -4, meaning insertion at 3.
                int j = i - 1;
                while (j > -1) {
                    Object oi = ks2[j];
                    if (oi == obj) {
                        return j;
                    }
                    if (System.identityHashCode(oi) != systemHashCode) {
                        break;
                    }
                    j--;
                }
                j = i + 1;
                while (j < s) {
                    Object oi = ks2[j];
                    if (oi == obj) {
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
        return -lo - 1;
    }

    public Object get(Object obj) {
        int i = indexOf(obj);
        if (i >= 0) {
            return ((Object[]) this.values)[i];
        } else {
            return null;
        }
    }

    public void put(Object obj, MapValue obj2) {
        Object[] ks = (Object[]) this.keys;
        Object[] vs = (Object[]) this.values;
        int s = this.size;
        int i = indexOf(obj);
        if (i >= 0) {
            vs[i] = obj2;
        } else {
            // Recovers the insertion point from the negative result of indexOf.
            int idx = -(i + 1);
            boolean shifting = s == ks.length;
            Object[] keys2 = ks;
            // When full, both arrays are replaced by ones twice as large, for example 16 slots
            // become 32.
            if (shifting) {
                keys2 = new Object[s * 2];
            }
            int j = idx + 1;
            ArraysKt.copyInto(ks, keys2, j, idx, s);
            if (shifting) {
                ArraysKt.copyInto(ks, keys2, 0, 0, idx);
            }
            keys2[idx] = obj;
            this.keys = keys2;
            Object[] values2 = vs;
            if (shifting) {
                values2 = new Object[s * 2];
            }
            ArraysKt.copyInto(vs, values2, j, idx, s);
            if (shifting) {
                ArraysKt.copyInto(vs, values2, 0, 0, idx);
            }
            values2[idx] = obj2;
            this.values = values2;
            this.size++;
        }
    }

    // Leaves both arrays unallocated.
    public IdentityMap(int i) {}
}
