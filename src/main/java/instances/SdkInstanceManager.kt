/*
 * Registers SDK instances by id, at most five distinct ids, under the object's lock, and remembers
 * the last default instance added.
 */
package instances

import app.compose.runtime.LogMessageWithArgSupplier
import config.SdkInstance
import initialisation.AndroidCore
import logging.Logger

/** The SDK instances of the process, by instance id. */
object SdkInstanceManager {
    private const val MAX_INSTANCES = 5
    /**
     * Insertion-ordered, and replacing an id keeps its first position.
     */
    private val instances = LinkedHashMap<String, SdkInstance>()
    @Volatile var defaultInstance: SdkInstance? = null

    /** An id already present is replaced (a second start of the app), so it never counts against the limit. */
    @Synchronized
    fun addInstance(instance: SdkInstance): Boolean {
        val id = instance.instanceMeta.instanceId
        if (id !in instances && instances.size >= MAX_INSTANCES) {
            // Logged at level 1 with mask 6, so the throwable and tag take their defaults; nothing
            // is stored.
            Logger.log(instance.logger, 1, null, null, LogMessageWithArgSupplier(AndroidCore, 14, instance), 6)
            return false
        }
        instances[id] = instance
        if (instance.instanceMeta.isDefaultInstance) defaultInstance = instance
        return true
    }
}
