// Stand-in for the attribution service's SDK (com.adjust.sdk): keeps its config, tracks start and pause/resume, makes no network call.
package com.adjust.sdk

import android.content.Context

enum class LogLevel { VERBOSE }

class AdjustAttribution(@JvmField val network: String?, @JvmField val campaign: String?)

interface OnAttributionChangedListener {
    fun onAttributionChanged(attribution: AdjustAttribution)
}

class AdjustConfig(@JvmField val context: Context, @JvmField val appToken: String, @JvmField val environment: String) {
    @JvmField var logLevel: LogLevel? = null
    @JvmField var attributionListener: OnAttributionChangedListener? = null

    fun setLogLevel(level: LogLevel) { logLevel = level }
    fun setOnAttributionChangedListener(listener: OnAttributionChangedListener) { attributionListener = listener }

    companion object {
        const val ENVIRONMENT_PRODUCTION = "production"
    }
}

object Adjust {
    @JvmStatic var config: AdjustConfig? = null
    @JvmStatic var isResumed = false

    @JvmStatic fun onCreate(config: AdjustConfig) { this.config = config }
    /**
     * Only sets a flag, where the real Adjust.onResume also resumes its session tracking.
     */
    @JvmStatic fun onResume() { isResumed = true }
    @JvmStatic fun onPause() { isResumed = false }

    /** What the SDK does when its server reports the install's attribution. */
    @JvmStatic fun attributionReceived(attribution: AdjustAttribution) = config?.attributionListener?.onAttributionChanged(attribution)
}
