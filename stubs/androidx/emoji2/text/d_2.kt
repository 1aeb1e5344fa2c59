// Stand-in for the emoji engine (androidx.emoji2's singleton): keeps the init listeners under its
// read-write lock; it has no emoji font to fetch, so it is loaded from the start.
package androidx.emoji2.text

import java.util.concurrent.locks.ReentrantReadWriteLock

class d_2 {
    @JvmField val a = ReentrantReadWriteLock()
    @JvmField val b: MutableCollection<Any> = HashSet()

    /** Load state: 1 is loaded. */
    fun b() = 1

    companion object {
        private val instance = d_2()
        @JvmStatic fun a() = instance
    }
}
