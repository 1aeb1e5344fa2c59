/*
 * Keeps one LocalRepository per instance id and builds each one from a preference store plus a
 * database adapter and a data accessor. createStorage picks an encrypted or a plain preference
 * store from the OS level and the instance's encryption flag. getCommonPreferences opens a single
 * preference file that is not tied to any instance. EncryptionHandler removes a cached entry under
 * the same class lock, so the next getOrCreateInstance call rebuilds that repository with
 * whichever store createStorage now picks.
 */
package core.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import commonstorage.CommonStorageHelper;

import dataaccess.DataAccessor;

import database.DbAdapter;

import instance.InstanceMeta;
import config.SdkInstance;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import localstorage.LocalRepository;

import preferences.EncryptedPreferenceStore;
import preferences.PreferenceStore;
import preferences.SharedPreferenceStore;

/**
 * A process-wide cache holding one LocalRepository per instance id. The map is synchronized; writes
 * and removals also hold the CommonStorage.class lock.
 */
public final class CommonStorage {
    public static final CommonStorage INSTANCE = new CommonStorage();
    public static final Map instanceCache = Collections.synchronizedMap(new LinkedHashMap());

    /**
     * Set lazily by EncryptionHandler.storeCurrentState when it is still null.
     */
    public static CommonStorageHelper commonStorageHelper;

    /**
     * The first read takes only the map's own lock. On a miss, the map is re-read under the class
     * lock so that two threads do not each build a repository for the same id.
     */
    public static LocalRepository getOrCreateInstance(Context context, SdkInstance sdkInstance) {
        Intrinsics.checkNotNullParameter(sdkInstance, "sdkInstance");
        LocalRepository repository = (LocalRepository) instanceCache.get(sdkInstance.instanceMeta.instanceId);
        if (repository == null) {
            synchronized (CommonStorage.class) {
                repository = (LocalRepository) instanceCache.get(sdkInstance.instanceMeta.instanceId);
                if (repository == null) {
                    // One DbAdapter is handed both to the repository and to its DataAccessor, so
                    // both work through the same adapter.
                    DbAdapter dbAdapter = new DbAdapter(context, sdkInstance);
                    repository = new LocalRepository(createStorage(context, sdkInstance), dbAdapter, new DataAccessor(context, dbAdapter, sdkInstance));
                }
                // The put runs under the class lock whether the repository was just built or was
                // found on the second read.
                instanceCache.put(sdkInstance.instanceMeta.instanceId, repository);
            }
        }
        return repository;
    }

    public static SharedPreferenceStore getCommonPreferences(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        SharedPreferences sharedPreferences = context.getSharedPreferences("pref_moe_common", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
        return new SharedPreferenceStore(sharedPreferences);
    }

    public static PreferenceStore createStorage(Context context, SdkInstance sdkInstance) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(sdkInstance, "sdkInstance");
        InstanceMeta instanceMeta = sdkInstance.instanceMeta;
        // Encrypted preferences require API 23 (M) or later. Below that level the encryption flag
        // is ignored and the plain store is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && sdkInstance.config.storageSecurityConfig.storageEncryptionConfig.isEncryptionEnabled) {
            // The default instance uses the bare alias string. Other instances append "_" and
            // their id, so id "abc" adds the suffix "_abc". The file name comes from
            // getEncryptedPreferenceName.
            return new EncryptedPreferenceStore(instanceMeta.isDefaultInstance ? "MoEngageSharedPrefKey" : "MoEngageSharedPrefKey_" + instanceMeta.instanceId, StorageUtils.getSharedPreferences(context, StorageUtils.getEncryptedPreferenceName(instanceMeta)));
        }
        return new SharedPreferenceStore(StorageUtils.getSharedPreferences(context, StorageUtils.getPreferenceName(instanceMeta)));
    }
}
