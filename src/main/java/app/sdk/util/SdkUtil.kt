/*
 * Connection support types: an abstract client connection that is told a cause code when
 * suspended, a boolean state listener, an API manager bound to a Handler, and an error-dialog
 * base.
 */
package app.sdk.util

import android.os.Handler
import api.ApiDefinition

/** What a kind-6 SdkHelper's state belongs to. */
interface StateTarget

/** A connection to an API client. */
abstract class ClientConnection(@JvmField val client: ApiDefinition.ClientHandle) {
    abstract fun onSuspended(cause: Int)
}

class BackgroundWatcher {
    fun interface StateListener {
        fun onValue(possible: Boolean)
    }
}

/** Handles API work on [handler]'s thread. */
class ApiManager(@JvmField val handler: Handler)

open class ErrorDialogBase
