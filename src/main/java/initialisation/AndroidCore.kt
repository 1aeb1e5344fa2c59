/*
 * Process-wide singleton whose only member is a plain monitor object.
 */
package initialisation

/** The SDK's initialisation handler; [lock] guards an initialisation. */
object AndroidCore {
    @JvmField val lock = Any()
}
