package app.util

/** A value kept in an IdentityMap. */
class MapValue
