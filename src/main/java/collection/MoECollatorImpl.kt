package collection

/** The first [size] slots of [values] are in use. */
class MoECollatorImpl(val values: Array<Any?>, val size: Int)
