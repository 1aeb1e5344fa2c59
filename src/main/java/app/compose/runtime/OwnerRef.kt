package app.compose.runtime

/** Refers to the object that owns it. */
class OwnerRef(@JvmField val owner: Any?)
