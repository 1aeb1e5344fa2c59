/*
 * Contract for turning a response body into a value; it may throw IOException.
 */
package conversion

/** Turns a response body into a value. */
interface BodyConverter {
    @Throws(java.io.IOException::class)
    fun parseJsonBody(body: Any?): Any?
}
