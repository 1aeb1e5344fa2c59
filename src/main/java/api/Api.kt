/*
 * StatusException puts its Status's statusCode into the message, and ClientHandle disconnects a
 * client given a reason.
 */
package api

import com.google.android.gms.common.api.Status

/** A failure carrying the API's status. */
class StatusException(@JvmField val status: Status) : Exception("statusCode: ${status.statusCode}")

open class ApiBase

class ApiDefinition {
    /** A connected API client. */
    fun interface ClientHandle {
        fun disconnect(reason: String)
    }
}
