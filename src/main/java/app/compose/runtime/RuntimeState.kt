/*
 * Basic composition-runtime types: a state holder that keeps a new value only when its policy
 * calls it different, a composer that remembers values per group, a frame clock, and small
 * helpers.
 */
package app.compose.runtime

interface MutationPolicy<T> {
    fun equivalent(a: T, b: T): Boolean
}

class Anchor(val location: Int)

object RuntimeChecks {
    /**
     * Throws IllegalStateException when value is false.
     */
    fun runtimeCheck(value: Boolean) = check(value)
}

interface StateObserver

object StateObservers {
    val local = ThreadLocal<Any?>()
}

/** Handed in by the composition runtime; remembers values per group across compositions. */
interface Composer {
    fun startReplaceableGroup(key: Int)
    fun rememberedValue(): Any?
    fun updateRememberedValue(value: Any?)
    fun endReplaceableGroup()

    /** What rememberedValue gives where nothing has been remembered yet. */
    object Empty
}

interface MutableState<T> {
    var value: T
}

class SnapshotMutableStateImpl<T>(value: T, private val policy: MutationPolicy<T>) : MutableState<T> {
    /**
     * With an equality policy, assigning 3 over 3 is dropped and the stored object is kept, while
     * assigning 4 replaces it.
     */
    override var value = value
        set(v) { if (!policy.equivalent(field, v)) field = v }
}

interface MonotonicFrameClock {
    suspend fun <R> withFrameNanos(onFrame: (Long) -> R): R
}

/** The gate every frame passes first; nothing in this code closes it, so await returns at once. */
class FrameAwaiters {
    suspend fun await() {}
}
