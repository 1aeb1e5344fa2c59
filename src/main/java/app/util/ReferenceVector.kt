package app.util

import java.lang.ref.Reference

/** A vector of references kept in [content]. */
class ReferenceVector(@JvmField var content: Array<Reference<*>?>)
