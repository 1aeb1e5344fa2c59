package state

/** Marks a holder of snapshot state. */
interface StateHolder

/** A state's value, compared structurally. */
data class StateValue(val value: Int)
