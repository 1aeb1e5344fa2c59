/*
 * Produces one value per call of invoke, chosen by kind, and most kinds return a fixed or
 * interpolated log message about target. A few kinds do real work instead: grouping events,
 * flushing, registering a push token, listing peer certificates, iterating an array, or saving a
 * view's hierarchy state. Nothing is computed until invoke is called, and each call repeats the
 * work. The kind must match the class of target: every branch casts target first, so a mismatch
 * throws ClassCastException instead of returning a value.
 */
package app.compose.runtime

import pushactions.ActionHandler as RichPushActionHandler
import android.os.Parcelable
import android.util.SparseArray
import androidx.compose.ui.viewinterop.ViewFactoryHolder
import com.moengage.pushbase.internal.activity.PermissionActivity
import deviceattributes.DeviceAttributeHandler
import events.AndroidRepository
import fcm.FcmController as MoEFirebaseMessagingImpl
import keyvalue.MoEncryptionKeyStoreImpl
import notification.NotificationArguments
import okhttp3.internal.connection.RealConnection
import operations.OperationHandler
import parser.AppInitDataParser
import payload.PayloadBuilder as RemoteMoEventParser
import properties.Properties as AndroidStorageProvider
import pushcore.ModuleMeta
import pushrepository.PushLocalRepository
import registration.TokenRegistrationHandler
import reports.BatchUpdater
import reports.ReportsHandler as CrashHandler
import securestorage.SharedPrefsStorageProvider
import core.storage.FileManager as DefaultStorageProvider
import tracking.ScreenNameTrackingHelper as AndroidTrackerRepository
import tracking.PropertiesBuilder as MoEGeoTagsBuilder
import corehandler.MoEngageDeviceIdHandler as DefaultMoEngageDeviceIdHandler
import corehandler.UserIdentificationHandler as UserDeviceHandler
import java.security.cert.X509Certificate
import java.util.HashMap
import kotlin.jvm.internal.Ref

/**
 * Supplies a value, mostly a log message, chosen by [kind] from [target].
 */
class LogMessageSupplier(
    private val kind: Int,
    private val target: Any
) : Function0<Any> {
    /**
     * Kinds with no branch of their own fall to the else branch, which expects a
     * DefaultTokenRegistrationHandler and reads its tag.
     */
    override fun invoke(): Any = when (kind) {
        0 -> {
            // Kind 0 buckets the handler's events by key. The key is priority alone when
            // endPriority is null, and otherwise a CompositeKey of both. For example, events (3,
            // null), (3, null) and (3, 5) give two keys: 3 with a set of two, and CompositeKey(3,
            // 5) with a set of one. An empty dataList gives an empty map.
            val modifiedMap = HashMap<Any, MutableSet<UserEvent>>()
            (target as EventHandler).dataList.forEach { event ->
                val key = if (event.endPriority == null) event.priority else CompositeKey(event.priority, event.endPriority)
                // The first event seen for a key creates its set, and later events are added to
                // it. Because the values are sets, events that are equal to each other are kept
                // once.
                val existingSet = modifiedMap[key]
                if (existingSet == null) modifiedMap[key] = mutableSetOf(event)
                else existingSet.add(event)
            }
            modifiedMap
        }

        // In kind 1 the prefix comes from the storage provider's tag at call time, so the message
        // follows any change to that tag.
        1 -> "${(target as DefaultStorageProvider).tag} createBaseFolderIfRequired() : Folder exists"
        2 -> {
            // In this branch and in the other branches built like it, the cast only checks the
            // type of target. The message itself is constant.
            target as AndroidStorageProvider
            "Core_Properties addAttribute() : "
        }
        3 -> {
            target as SharedPrefsStorageProvider
            "Core_EncryptedSharedPreferenceImpl getStringSet(): "
        }
        4 -> {
            target as DefaultMoEngageDeviceIdHandler
            "Core_MoEngageDeviceIdHandler getDeviceId(): will get the device id."
        }
        5 -> {
            target as UserDeviceHandler
            "Core_UserIdentificationHandler deleteUser(): SDK is disabled / User Not Registered"
        }
        // Kind 6 is run for its side effect. It flushes the handler and returns Unit, not a
        // message.
        6 -> {
            (target as OperationHandler).flush()
            Unit
        }
        // Here target is itself the string to report, not an object that owns it.
        7 -> "Core_DataUtils getDeviceId() : ${target as String}"
        // The LongRef's element is read when invoke runs, not when the supplier is built, so the
        // message shows the latest interval written to it.
        8 -> "Core_DataUtils getPeriodicSyncInterval() : Sync Interval: ${(target as Ref.LongRef).element}"
        9 -> {
            target as MoEGeoTagsBuilder
            "Core_PropertiesBuilder putAttrDate() "
        }
        10 -> {
            target as AndroidTrackerRepository
            "Core_ScreenNameTrackingHelper getWhiteListedScreenNames(): Filtering Screen Names"
        }
        11 -> {
            target as MoEFirebaseMessagingImpl
            "FCM_7.2.0_FcmController processToken() : "
        }
        12 -> {
            target as DeviceAttributeHandler
            "Core_DeviceAttributeHandler trackDeviceAttribute() : Device attribute will be sent to server"
        }
        13 -> {
            target as AndroidRepository
            "Core_EventHandler shouldTrackEvent(): data tracking opted-out"
        }
        14 -> {
            target as BatchUpdater
            "Core_BatchUpdater updateBatchIfRequired() : Updating batch."
        }
        15 -> {
            target as CrashHandler
            "Core_ReportsHandler onBackgroundSync() : "
        }
        // The prefix is the module's own tag, so this message changes with the ModuleMeta instance
        // passed in.
        16 -> "${(target as ModuleMeta).tag} isFromMoEngagePlatform() : "
        // The auto-dismiss time is read through the payload's add-on features when the message is
        // built.
        17 -> "PushBase_8.3.0_NotificationBuilder addAutoDismissIfAny() : Dismiss time: ${(target as NotificationArguments).notificationPayload.addOnFeatures.autoDismissTime}"
        18 -> {
            target as RichPushActionHandler
            "PushBase_8.3.0_ActionHandler onActionPerformed() : "
        }
        19 -> "${(target as PermissionActivity).b} requestNotificationPermission() : "
        // Kind 20 returns whatever registerPushToken returns, and the registration happens on
        // every invoke.
        20 -> (target as TokenRegistrationHandler).registerPushToken()
        21 -> {
            target as PushLocalRepository
            "PushBase_8.3.0_LocalRepositoryImpl updatePushPermissionRequestCount() : "
        }
        // Kind 22 needs a connection whose handshake is already set, because the non-null
        // assertion throws otherwise. Each peer certificate is cast to X509Certificate, in the
        // same order as the handshake lists them.
        22 -> {
            (target as RealConnection).handshake!!.peerCertificates.map { cert -> cert as X509Certificate }
        }
        // Returns a fresh iterator over the array each time, starting at index 0.
        23 -> (target as Array<*>).iterator()
        24 -> {
            target as AppInitDataParser
            "Core_ResponseParser parseConfigApiResponse() : "
        }
        25 -> {
            target as MoEncryptionKeyStoreImpl
            "Core_KeyValueStore insert() : "
        }
        26 -> {
            // Kind 26 saves the held view's hierarchy state into a new SparseArray and returns
            // that array. No earlier state is reused.
            val array = SparseArray<Parcelable>()
            (target as ViewFactoryHolder<*>).typedView.saveHierarchyState(array)
            array
        }
        27 -> {
            target as RemoteMoEventParser
            "Core__PayloadBuilder remoteLogToJson() : "
        }
        else -> "${(target as DefaultTokenRegistrationHandler).tag} execute(): "
    }
}
