package registry

import android.content.Context
import config.SdkInstance
import core.storage.CommonStorage
import core.storage.EncryptionHandler
import core.storage.StorageUtils
import encryptionmodel.StorageEncryptionStatus
import encryptionmodel.StorageState
import initialisation.AndroidCore

/** Starts an instance's storage and brings it in line with the instance's storage-encryption flag; [onDone] runs last. */
class InitialisationTask(
    private val instance: SdkInstance,
    private val context: Context,
    private val handler: AndroidCore,
    private val onDone: Runnable?
) : Runnable {
    override fun run() = synchronized<Unit>(handler.lock) {
        CommonStorage.getOrCreateInstance(context, instance).storeAppId(instance.config.appId)
        val enabled = instance.config.storageSecurityConfig.storageEncryptionConfig.isEncryptionEnabled
        val stored = CommonStorage.getCommonPreferences(context).getInt("is_storage_encryption_enabled" + instance.instanceMeta.instanceId, 0)
        val encryption = EncryptionHandler(context, instance)
        val migrate = enabled && stored != StorageEncryptionStatus.ENABLED.ordinal
        if (migrate) {
            encryption.handleEncryptionEnabled(context, instance)
        } else if (!enabled && stored == StorageEncryptionStatus.ENABLED.ordinal) {
            encryption.handleEncryptionDisabled(context, instance, StorageState.ENCRYPTED)
        }
        // A failed migration leaves the plain data and the state the handler recorded, so the next start tries again.
        val plainLeft = migrate && (context.getDatabasePath(StorageUtils.getInteractionsDatabaseName(instance.instanceMeta)).exists() ||
            StorageUtils.getSharedPreferences(context, StorageUtils.getPreferenceName(instance.instanceMeta)).all.isNotEmpty())
        if (!plainLeft) encryption.storeCurrentState(
            if (enabled) StorageEncryptionStatus.ENABLED else StorageEncryptionStatus.DISABLED,
            if (enabled) StorageState.ENCRYPTED else StorageState.NON_ENCRYPTED
        )
        onDone?.run()
    }
}
