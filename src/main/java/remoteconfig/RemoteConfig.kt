package remoteconfig

/** Settings the server can change for an instance; the defaults until it does. */
class RemoteConfig(@JvmField val isAppEnabled: Boolean = true)
