package sdk

import config.InstanceState

/** An instance's state as its storage keeps it. */
interface SdkStateSource {
    fun getInstanceState(): InstanceState
    fun setToken(token: String)
    fun isEnabled(): Boolean
    fun getAppId(): String?
}
