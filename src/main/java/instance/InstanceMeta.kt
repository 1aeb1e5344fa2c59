package instance

/** Identifies one SDK instance: its id (the app id) and whether it is the default instance. */
class InstanceMeta(@JvmField val instanceId: String, @JvmField val isDefaultInstance: Boolean)
