/*
 * Produces one value per call of invoke from target and argument, chosen by kind, and most kinds
 * build a log message from both. Kinds 0 and 1 hand records to a collator or recorder. Kind 15
 * builds a lookup from JSON names to element indexes, and kind 16 detaches an Android view holder.
 * As in the one-argument supplier, each branch casts its inputs, so the kind must agree with the
 * classes of target and argument, or invoke throws ClassCastException.
 */
package app.compose.runtime

import pushactions.ActionHandler as RichPushActionHandler
import analytics.AnalyticsHandler
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.viewinterop.AndroidViewHolder
import androidx.core.view.ViewCompat
import batch.IntegratedModuleState
import collection.MoECollatorImpl
import com.moengage.pushbase.push.PushMessageListener
import compliance.SdkState
import config.SdkInstance
import events.AndroidRepository
import identity.UniqueIdHandler
import initialisation.AndroidCore
import initialisation.AndroidPinningHandler
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNames
import model.FlushState
import org.json.JSONArray
import properties.Properties as AndroidStorageProvider
import pushaction.PushCache
import pushmodel.ExpiryDate
import reports.ReportsHandler as CrashHandler
import reports.DefaultMeta
import reports.SyncHandler
import session.Source
import tracking.DataTrackingHandler
import userattributes.UserAttributeHandler

/**
 * Supplies a value, mostly a log message, chosen by [kind] from [target] and [argument].
 */
class LogMessageWithArgSupplier(
    private val target: Any,
    private val kind: Int,
    private val argument: Any
) : Function0<Any> {
    /**
     * Work is done only when invoke runs. Any kind without its own branch expects a
     * PushMessageListener and an ExpiryDate.
     */
    override fun invoke(): Any = when (kind) {
        0 -> {
            // Kind 0 unpacks the entry and passes its content, locals and parameter, together with
            // target, to RecordCollator.apply. It then returns Unit.
            val entry = argument as RemoteLogEntry
            RecordCollator.apply(target as RecordCollator, entry.content, entry.locals, entry.parameter)
            Unit
        }
        1 -> {
            val set = target as MoECollatorImpl
            val values = set.values
            // Only slots 0 until size are recorded, so storage past size is ignored. Each recorded
            // value is cast to non-null Any, which means a null in those slots throws.
            for (i in 0 until set.size) {
                (argument as ValueRecorder).record(values[i] as Any)
            }
            Unit
        }

        2 -> {
            // The cast only checks the type of target. The message is built from argument alone.
            target as AndroidStorageProvider
            "Core_Properties processObjectAttribute() : Passed datatype for ${argument as String} isn't supported."
        }
        3 -> "${(target as UniqueIdHandler).tag} copyUniqueIdToPreference() : ${(argument as String)}"
        4 -> {
            target as DefaultComplianceHandler
            "Core_ComplianceHelper updateSdkState(): ${argument as SdkState}"
        }
        5 -> {
            target as AnalyticsHandler
            "Core_AnalyticsHandler updateUserSessionIfRequired() : Computed Source: ${argument as Source}"
        }
        6 -> {
            target as DataTrackingHandler
            "Core_DataTrackingHandler trackWhitelistedEventIfRequired() : Cannot track event ${argument as String}, not whitelisted."
        }
        7 -> {
            target as AndroidRepository
            "Core_EventHandler flushIfRequired() : flushing data, event: ${(argument as FlushState).flushedEvent}"
        }
        8 -> {
            target as DefaultMeta
            "Core_BatchHelper getIntegratedModuleMeta() : lastIntegratedModulesSyncVersion = ${(argument as IntegratedModuleState).lastIntegratedModulesSyncVersion}, currentVersion =  ${argument.currentMeta.moduleVersion}"
        }
        9 -> {
            target as CrashHandler
            "Core_ReportsHandler addRetryReason() : retryReason: ${(argument as JSONArray)}"
        }
        10 -> {
            target as SyncHandler
            "Core_SyncHandler scheduleBackgroundSync() : Scheduling background sync, type: ${(argument as String)}"
        }
        11 -> {
            target as UserAttributeHandler
            "Core_UserAttributeHandler cacheAttribute() : Will cache attribute: ${argument as SdkInstance}"
        }
        12 -> {
            target as RichPushActionHandler
            "PushBase_8.3.0_ActionHandler onActionPerformed() : ${(argument as PushCache)}"
        }
        13 -> {
            target as AndroidPinningHandler
            "Core_EnvironmentHandler setupEnvironment() : Current Environment: ${(argument as SdkInstance).config.environment.mode}"
        }
        14 -> {
            target as AndroidCore
            "Core_InitialisationHandler initialiseSdk() : Max instance count reached, rejecting instance. App-id: ${(argument as SdkInstance).instanceMeta.instanceId}"
        }
        15 -> {
            // Kind 15 maps each accepted name to its element index. The map is a LinkedHashMap, so
            // names keep the order in which they were added.
            val namesMap = LinkedHashMap<String, Int>()
            val json = argument as Json
            val decodeEnumsCaseInsensitive = json.configuration.decodeEnumsCaseInsensitive
            // Lowercasing applies only when the Json configuration decodes enums
            // case-insensitively and the descriptor is an enum. Other kinds keep names as written.
            val descriptor = target as SerialDescriptor
            // Enum element names are matched in lowercase when the configuration asks for it.
            val useLowercase = decodeEnumsCaseInsensitive && descriptor.kind == SerialKind.ENUM
            g5.n_2.d(descriptor, json)
            for (index in 0 until descriptor.elementsCount) {
                // singleOrNull gives null when an element has no JsonNames annotation or more than
                // one, and then none of its alias names are added.
                val jsonNames = descriptor.getElementAnnotations(index).filterIsInstance<JsonNames>().singleOrNull()
                if (jsonNames != null) {
                    for (name in jsonNames.names) {
                        g5.n_2.a(namesMap, descriptor, if (useLowercase) name.lowercase() else name, index)
                    }
                }
                // An element's declared name is added only in lowercase mode. For example, an enum
                // element "Red" at index 0 adds "red" to 0. In other modes elementName is null and
                // nothing is added.
                val elementName = if (useLowercase) descriptor.getElementName(index).lowercase() else null
                if (elementName != null) {
                    g5.n_2.a(namesMap, descriptor, elementName, index)
                }
            }
            // When no name was added, a shared empty map is returned in place of the new one.
            if (namesMap.isEmpty()) emptyMap<String, Int>() else namesMap
        }

        16 -> {
            (target as AndroidComposeView).androidViewsHandler.removeViewInLayout(argument as AndroidViewHolder)
            // The holder's entry must be removed first, because the layout node it returns is the
            // key for the reverse map. If the holder has no entry, remove is called with null.
            target.androidViewsHandler.layoutNodeToHolder.remove(target.androidViewsHandler.holderToLayoutNode.remove(argument))
            // Accessibility importance is reset to auto after removal. The branch returns Unit.
            ViewCompat.setImportantForAccessibility(argument, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_AUTO)
        }

        else -> "${(target as PushMessageListener).a} customizeNotificationBuilder() : NotificationPayload: ${argument as ExpiryDate}"
    }
}
