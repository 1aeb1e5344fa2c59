/*
 * Single-method interface that returns a possibly null instance on each call.
 */
package di

/** Provides an instance on each call. */
fun interface InstanceProvider {
    fun get(): Any?
}
