/*
 * Gives each instance id one CoreController, made lazily under a lock; the controller's repository
 * comes from CommonStorage and holds the push token.
 */
package core

import android.content.Context
import config.SdkInstance
import core.storage.CommonStorage

/** Works on one instance's storage. */
class CoreController(context: Context, instance: SdkInstance) {
    @JvmField val repository = CommonStorage.getOrCreateInstance(context, instance)

    fun saveToken(token: String) = repository.storePushToken(token)
}

object CoreComponents {
    /**
     * Keyed by instance id, so a second SdkInstance with the same id gets the controller built for
     * the first.
     */
    private val controllers = HashMap<String, CoreController>()

    /** One controller per instance id. */
    @JvmStatic
    fun controllerFor(context: Context, instance: SdkInstance) =
        synchronized(controllers) { controllers.getOrPut(instance.instanceMeta.instanceId) { CoreController(context, instance) } }
}

object CoreMessages {
    @JvmField val NOT_ENABLED: Function0<String> = { "Core_SdkHelper isEnabled(): SDK or account disabled." }
}
