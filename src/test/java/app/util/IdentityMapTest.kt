/*
 * Checks that IdentityMap matches keys by reference, not by equals. Two equal strings keep
 * separate values, and putting a key again replaces its value without raising the count. After 41
 * entries, a key that shares another key's identity hash still stays distinct from it.
 */
package app.util

import org.junit.Assert.*
import org.junit.Test

class IdentityMapTest {
    @Test fun putGetByIdentity() {
        val map = IdentityMap()
        val a = String(charArrayOf('k')); val b = String(charArrayOf('k'))
        val va = MapValue(); val vb = MapValue()
        map.put(a, va); map.put(b, vb)
        assertSame(va, map.get(a)); assertSame(vb, map.get(b))
        map.put(a, vb)
        assertSame(vb, map.get(a)); assertEquals(2, map.size)
        assertNull(map.get(Any()))
    }

    @Test fun growsPast16AndKeepsKeysOfOneHashApart() {
        val seen = HashMap<Int, Any>()
        var pair: Pair<Any, Any>? = null
        // Makes objects until two share an identity hash; put returns the object stored earlier
        // under that hash, which pairs with the new one.
        while (pair == null) { val o = Any(); seen.put(System.identityHashCode(o), o)?.let { pair = it to o } }
        val (a, b) = pair!!
        val map = IdentityMap()
        val entries = List(40) { Any() to MapValue() } + (a to MapValue())
        entries.forEach { map.put(it.first, it.second) }
        assertNull(map.get(b))
        val vb = MapValue()
        map.put(b, vb)
        assertEquals(42, map.size)
        assertSame(vb, map.get(b))
        entries.forEach { assertSame(it.second, map.get(it.first)) }
    }
}
