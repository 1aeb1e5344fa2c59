/*
 * Supplies a new default RemoteConfig on every call to create.
 */
package defaults

import remoteconfig.RemoteConfig

/** The remote config an instance uses until the server sends one. */
object DefaultConfigFactory {
    fun create() = RemoteConfig()
}
