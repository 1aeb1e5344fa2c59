/*
 * Switches an instance's stored data between encrypted and plain forms and records the result.
 * When encryption is turned off, handleEncryptionDisabled clears the encrypted preference file and
 * deletes the encrypted database. When encryption is turned on, handleEncryptionEnabled migrates
 * data using one adapter built with encryption off and one built with the instance's own config,
 * deletes the plain interactions database, and then drops the cached repository in CommonStorage
 * so it is rebuilt on the new store. storeCurrentState writes the encryption status and storage
 * state into the common preferences, keyed by instance id.
 */
package core.storage;

import android.content.Context;

import commonstorage.CommonStorageHelper;

import config.SdkConfig;

import configmodel.StorageEncryptionConfig;
import configmodel.StorageSecurityConfig;

import database.DbAdapter;

import encryptionmodel.StorageEncryptionStatus;
import encryptionmodel.StorageState;

import instance.InstanceMeta;
import config.SdkInstance;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import logging.Logger;

public final class EncryptionHandler {
    /**
     * These fields are read only by storeCurrentState. The two handle methods use their own
     * context and sdkInstance parameters instead.
     */
    public final Context context;
    public final SdkInstance sdkInstance;

    public EncryptionHandler(Context context, SdkInstance sdkInstance) {
        this.context = context;
        this.sdkInstance = sdkInstance;
    }

    public final void handleEncryptionDisabled(Context context, SdkInstance sdkInstance, StorageState encryptionState) {
        final class EncryptionDisabledLog extends Lambda implements Function0 {
            public EncryptionDisabledLog() {
                super(0);
            }

            @Override
            public final Object invoke() {
                return "Core_EncryptionHandler onStorageEncryptionDisabled() : Storage Encryption is disabled, will clear the shared pref: "
                        + String.valueOf(encryptionState);
            }
        }
        Logger.log(sdkInstance.logger, 0, null, null, new EncryptionDisabledLog(), 7);
        try {
            Logger.log(sdkInstance.logger, 0, null, null, DisableEncryptionLogs.START, 7);
            // The inner try means a failure while clearing the preferences is logged and the
            // encrypted database is still deleted afterwards.
            try {
                Logger.log(sdkInstance.logger, 0, null, null, ClearEncryptedDataLogs.START, 7);
                String encryptedPreferenceName = StorageUtils.getEncryptedPreferenceName(sdkInstance.instanceMeta);
                Logger.log(sdkInstance.logger, 0, null, null, new LogSupplier(1, encryptedPreferenceName), 7);
                // Only the encrypted preference file is cleared here. The plain file named by
                // getPreferenceName stays untouched.
                StorageUtils.clearSharedPreferences(context, encryptedPreferenceName);
            } catch (Throwable th) {
                Logger.log(sdkInstance.logger, 1, th, null, ClearEncryptedDataLogs.FAILED, 4);
            }
            StorageUtils.deleteEncryptedStorage(context, sdkInstance);
            Logger.log(sdkInstance.logger, 0, null, null, ClearEncryptedDataLogs.COMPLETED, 7);
        } catch (Throwable th2) {
            Logger.log(sdkInstance.logger, 1, th2, null, DisableEncryptionLogs.FAILED, 4);
        }
    }

    public final void handleEncryptionEnabled(Context context, SdkInstance sdkInstance) {
        final class EncryptionEnabledLog extends Lambda implements Function0 {
            public EncryptionEnabledLog() {
                super(0);
            }

            @Override
            public final Object invoke() {
                return "Core_EncryptionHandler onStorageEncryptionEnabled() : Storage Encryption is enabled, will encrypt stored data";
            }
        }
        Logger.log(sdkInstance.logger, 0, null, null, new EncryptionEnabledLog(), 7);
        EncryptionMigrationHandler migrationHandler = new EncryptionMigrationHandler(context, sdkInstance);
        Logger.log(sdkInstance.logger, 0, null, null, new MigrationLogSupplier(migrationHandler, 0), 7);
        migrationHandler.updateMigrationState(StorageState.NON_ENCRYPTED);
        try {
            Logger.log(sdkInstance.logger, 0, null, null, new MigrationLogSupplier(migrationHandler, 1), 7);
            // Copy of the instance with storage encryption turned off.
            SdkConfig config = new SdkConfig();
            // Only the security and log settings are set on the new SdkConfig, and every other
            // field keeps its default. The instance meta and remote config are shared with the
            // original instance.
            config.storageSecurityConfig = new StorageSecurityConfig(new StorageEncryptionConfig(false));
            config.logConfig = sdkInstance.config.logConfig;
            InstanceMeta instanceMeta = sdkInstance.instanceMeta;
            SdkInstance unencryptedInstance = new SdkInstance(instanceMeta, config, sdkInstance.remoteConfig);
            // There are two adapters for the same instance: one built from the copy with
            // encryption off, and one built from the real config. migrateData receives the
            // unencrypted pair ahead of the original pair.
            DbAdapter unencryptedDbAdapter = new DbAdapter(context, unencryptedInstance);
            DbAdapter dbAdapter = new DbAdapter(context, sdkInstance);
            EncryptionMigrationHandler.migrateData(context, unencryptedInstance, sdkInstance, unencryptedDbAdapter, dbAdapter);
            // Both databases are opened writable and closed once the migration returns, before the
            // plain interactions database is deleted below.
            unencryptedDbAdapter.dbHelper.openHelper.getWritableDatabase().close();
            dbAdapter.dbHelper.openHelper.getWritableDatabase().close();
            String interactionsDatabaseName = StorageUtils.getInteractionsDatabaseName(instanceMeta);
            Intrinsics.checkNotNullParameter(interactionsDatabaseName, "databaseName");
            // This line is reached only if the migration did not throw, because a throw jumps
            // straight to the catch and skips the delete.
            context.deleteDatabase(interactionsDatabaseName);
            Logger.log(sdkInstance.logger, 0, null, null, new MigrationStatusLogSupplier(migrationHandler, 1), 7);
        } catch (Throwable th) {
            Logger.log(sdkInstance.logger, 1, th, null, new MigrationLogSupplier(migrationHandler, 2), 4);
        }
        // The class lock is the same one getOrCreateInstance takes, so the removal cannot
        // interleave with building a repository for the same id. It runs even if the migration
        // failed.
        synchronized (CommonStorage.class) {
            CommonStorage.instanceCache.remove(migrationHandler.sdkInstance.instanceMeta.instanceId);
        }
        Logger.log(migrationHandler.sdkInstance.logger, 0, null, null, new MigrationStatusLogSupplier(migrationHandler, 0), 7);
    }

    public final void storeCurrentState(StorageEncryptionStatus encryptionStatus, StorageState storageState) {
        final class StoreStateLog extends Lambda implements Function0 {
            public StoreStateLog() {
                super(0);
            }

            @Override
            public final Object invoke() {
                return "Core_EncryptionHandler storeCurrentState(): ";
            }
        }
        Logger.log(sdkInstance.logger, 0, null, null, new StoreStateLog(), 7);
        // Lazily creates the shared helper kept on CommonStorage if nothing has set it yet.
        if (CommonStorage.commonStorageHelper == null) {
            CommonStorage.commonStorageHelper = new CommonStorageHelper(28);
        }
        if (CommonStorage.commonStorageHelper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("commonStorageHelper");
            throw null;
        }
        String appId = sdkInstance.instanceMeta.instanceId;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(appId, "appId");
        // Each key is the fixed prefix with the instance id appended directly, with no separator;
        // for example, id "abc" gives "is_storage_encryption_enabledabc". The status is saved as
        // its enum ordinal, so reordering the StorageEncryptionStatus constants changes what saved
        // values mean.
        CommonStorage.getCommonPreferences(context).putInt("is_storage_encryption_enabled".concat(appId), encryptionStatus.ordinal());
        // The state is saved by enum name, so saved values follow the StorageState constant names
        // rather than their order.
        CommonStorage.getCommonPreferences(context).putString("core_moengage_pref_state".concat(appId), storageState.name());
    }
}
