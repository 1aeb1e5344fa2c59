/*
 * Keeps one in-memory cache object per instance id, made on first request and kept for the life of
 * the process.
 */
package image.cache

import config.SdkInstance
import listeners.DeviceAddListener
import java.util.concurrent.ConcurrentHashMap

/** Values kept in memory for one SDK instance. */
class InstanceCache {
    @Volatile var listener: DeviceAddListener? = null

    companion object {
        private val caches = ConcurrentHashMap<String, InstanceCache>()

        /**
         * computeIfAbsent makes only one cache per id, even under concurrent calls.
         */
        fun forInstance(instance: SdkInstance): InstanceCache = caches.computeIfAbsent(instance.instanceMeta.instanceId) { InstanceCache() }
    }
}
