/*
 * Callback base whose helper gives the real last element of a stepped range, e.g. 0 to 10 with
 * step 3 gives 9.
 */
package common

/** Base of deferred callbacks. */
open class CallbackBase {
    companion object {
        /** The last element of the progression start..end by step. */
        @JvmStatic
        fun progressionLastElement(start: Int, end: Int, step: Int) = IntProgression.fromClosedRange(start, end, step).last
    }
}
