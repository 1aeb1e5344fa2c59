/*
 * Drops consecutive duplicates from a flow: DistinctCollector passes a value downstream only when
 * DefaultEquivalence finds it unequal to the last value passed.
 */
package flows

import params.ObjectHolder

/** Receives the values of a flow. */
fun interface ValueCollector {
    suspend fun emit(value: Any?)
}

/** A flow that hands its values to a collector. */
fun interface ValueFlow {
    suspend fun collectFlow(collector: ValueCollector)
}

/** The default test of two consecutive values: equality. */
class DefaultEquivalence {
    fun areEquivalent(old: Any?, new: Any?) = old == new
}

/**
 * A private marker that no caller can emit, so the first value, null included, always passes.
 */
private object Unset

/** Passes a value on unless it is equivalent to the previous one, kept in [previous]. */
class DistinctCollector(private val previous: ObjectHolder, private val downstream: ValueCollector, private val equivalence: DefaultEquivalence) : ValueCollector {
    init {
        previous.element = Unset
    }

    override suspend fun emit(value: Any?) {
        // E.g. the values 1, 1, 2, 1 pass on as 1, 2, 1.
        if (previous.element === Unset || !equivalence.areEquivalent(previous.element, value)) {
            previous.element = value
            downstream.emit(value)
        }
    }
}
