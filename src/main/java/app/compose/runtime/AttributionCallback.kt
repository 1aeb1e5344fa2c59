/*
 * Logs each attribution change reported by the attribution service, with its network and campaign,
 * at info level through the process-wide default logger.
 */
package app.compose.runtime

import com.adjust.sdk.AdjustAttribution
import com.adjust.sdk.OnAttributionChangedListener
import logging.Logger

/** Receives the attribution service's attribution of this install and logs it. */
class AttributionCallback(private val kind: Int) : OnAttributionChangedListener {
    override fun onAttributionChanged(attribution: AdjustAttribution) =
        Logger.log(3) { "AttributionCallback($kind) onAttributionChanged(): network ${attribution.network}, campaign ${attribution.campaign}" }
}
