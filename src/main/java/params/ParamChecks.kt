/*
 * A null-check helper that throws for a null named parameter, plus a shared mutable slot.
 */
package params

import kotlin.jvm.internal.Intrinsics

object ParamChecks {
    @JvmStatic
    fun requireNotNull(value: Any?, name: String) = Intrinsics.checkNotNullParameter(value, name)
}

/** A mutable slot shared with a lambda. */
class ObjectHolder {
    @JvmField var element: Any? = null
}
