/*
 * Enablement checks that read either the remote config's app flag or the stored state through the
 * instance's CoreController, which is built on first use.
 */
package checks

import android.content.Context
import config.SdkInstance
import core.CoreComponents

object SdkChecks {
    /** Whether the server's config leaves the instance enabled. */
    @JvmStatic
    fun isInstanceEnabled(instance: SdkInstance) = instance.remoteConfig.isAppEnabled

    /** Whether the instance's stored state has the SDK enabled. */
    @JvmStatic
    fun isFeatureEnabled(context: Context, instance: SdkInstance) = CoreComponents.controllerFor(context, instance).repository.getState().isSdkEnabled
}
