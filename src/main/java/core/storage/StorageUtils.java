/*
 * Names and manages an instance's on-disk storage. It derives the preference and database names,
 * adding an instance-id suffix for every instance except the default one. It also clears
 * preference files, deletes the encrypted database, reports whether preferences should be
 * encrypted, and encrypts or decrypts strings with the key from EncryptionKeyProvider. The encrypt
 * and decrypt helpers return null whenever the instance has encryption turned off.
 */
package core.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import cipher.CryptographyAlgorithm;

import config.SdkConfig;

import configmodel.StorageEncryptionConfig;
import configmodel.StorageSecurityConfig;

import crypto.CryptoUtils;

import encrypteddb.EncryptedDbHelper;

import instance.InstanceMeta;
import config.SdkInstance;

import java.io.File;
import java.util.Set;

import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import logging.DefaultLogAdapter;
import logging.Logger;

public final class StorageUtils {
    public static final void clearSharedPreferences(Context context, String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        // On API 24 (N) and later the platform deletes the file itself. Earlier levels clear every
        // entry and then delete the XML file under the app's shared_prefs folder by hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            PlatformCompat.deleteSharedPreferences(context, name);
            return;
        }
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().apply();
        // For example, name "pref_moe_encrypted" maps to the file
        // dataDir/shared_prefs/pref_moe_encrypted.xml.
        new File(new File(context.getApplicationInfo().dataDir, "shared_prefs"), name.concat(".xml")).delete();
    }

    public static final void deleteEncryptedStorage(Context context, SdkInstance sdkInstance) {
        InstanceMeta instanceMeta = sdkInstance.instanceMeta;
        try {
            Logger.log(sdkInstance.logger, 0, null, null, DeleteEncryptedDbStartLog.INSTANCE, 7);
            SdkConfig config = new SdkConfig();
            config.storageSecurityConfig = new StorageSecurityConfig(new StorageEncryptionConfig(true));
            Intrinsics.checkNotNullParameter(sdkInstance.remoteConfig, "config");
            Set logAdapters = SetsKt.setOf(new DefaultLogAdapter(config.logConfig));
            Intrinsics.checkNotNullParameter(instanceMeta.instanceId, "subTag");
            Logger logger = new Logger(logAdapters);
            new EncryptedDbHelper(logger);
            // The name comes from getEncryptedDatabaseName, so the default instance and each other
            // instance delete separate database files.
            String encryptedDatabaseName = getEncryptedDatabaseName(instanceMeta);
            Intrinsics.checkNotNullParameter(encryptedDatabaseName, "databaseName");
            context.deleteDatabase(encryptedDatabaseName);
            Logger.log(sdkInstance.logger, 0, null, null, DeleteEncryptedDbDoneLog.INSTANCE, 7);
        } catch (Throwable th) {
            Logger.log(sdkInstance.logger, 1, th, null, DeleteEncryptedDbErrorLog.INSTANCE, 4);
        }
    }

    public static boolean shouldEncryptPreferences(SdkInstance sdkInstance) {
        Intrinsics.checkNotNullParameter(sdkInstance, "sdkInstance");
        // Below API 23 this returns false without reading or logging the flag. Otherwise the flag
        // is logged and returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean encryptionEnabled = sdkInstance.config.storageSecurityConfig.storageEncryptionConfig.isEncryptionEnabled;
            Logger.log(sdkInstance.logger, 0, null, null, new BooleanLogSupplier(0, encryptionEnabled), 7);
            if (encryptionEnabled) {
                return true;
            }
        }
        return false;
    }

    public static final String storeEncryptedValue(Context context, SdkInstance sdkInstance, String data) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(sdkInstance, "sdkInstance");
        Intrinsics.checkNotNullParameter(data, "data");
        // Returns null rather than the plaintext when encryption is off, so callers must handle a
        // null result.
        if (!sdkInstance.config.storageSecurityConfig.storageEncryptionConfig.isEncryptionEnabled) {
            return null;
        }
        CryptographyAlgorithm algorithm = CryptographyAlgorithm.AES_256_GCM;
        // The UTF-8 bytes of the key string are the key material. A key made by
        // EncryptionKeyProvider has 32 characters in the 48 to 122 range, each one byte in UTF-8,
        // which gives 32 bytes (256 bits).
        byte[] bytes = EncryptionKeyProvider.getEncryptionKey(context, sdkInstance).getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        return CryptoUtils.encrypt(algorithm, bytes, data);
    }

    public static final String storeEncryptionKey(Context context, SdkInstance sdkInstance, String value) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(sdkInstance, "sdkInstance");
        if (!sdkInstance.config.storageSecurityConfig.storageEncryptionConfig.isEncryptionEnabled) {
            return null;
        }
        CryptographyAlgorithm algorithm = CryptographyAlgorithm.AES_256_GCM;
        byte[] bytes = EncryptionKeyProvider.getEncryptionKey(context, sdkInstance).getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        // Decrypts value using the same key bytes that storeEncryptedValue uses, and returns null
        // when encryption is off.
        return CryptoUtils.decrypt(value, bytes);
    }

    public static final SharedPreferences getSharedPreferences(Context context, String name) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(name, "name");
        // MODE_PRIVATE limits the file to the calling app.
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
        return sharedPreferences;
    }

    public static final String getEncryptedDatabaseName(InstanceMeta instanceMeta) {
        Intrinsics.checkNotNullParameter(instanceMeta, "instanceMeta");
        // A non-default instance with id "abc" gives "MOEInteractions_Encrypted_abc", and the
        // default instance gets no suffix. The same pattern holds for the three name methods
        // below.
        return instanceMeta.isDefaultInstance ? "MOEInteractions_Encrypted" : "MOEInteractions_Encrypted_" + instanceMeta.instanceId;
    }

    public static final String getEncryptedPreferenceName(InstanceMeta instanceMeta) {
        Intrinsics.checkNotNullParameter(instanceMeta, "instanceMeta");
        // createStorage and handleEncryptionDisabled both take the file name from here, so
        // changing this name leaves data saved under the old name unreachable.
        return instanceMeta.isDefaultInstance ? "pref_moe_encrypted" : "pref_moe_encrypted_" + instanceMeta.instanceId;
    }

    public static final String getInteractionsDatabaseName(InstanceMeta instanceMeta) {
        Intrinsics.checkNotNullParameter(instanceMeta, "instanceMeta");
        // handleEncryptionEnabled deletes the database with this name after migrating its data
        // into the encrypted store.
        return instanceMeta.isDefaultInstance ? "MOEInteractions" : "MOEInteractions_" + instanceMeta.instanceId;
    }

    public static final String getPreferenceName(InstanceMeta instanceMeta) {
        Intrinsics.checkNotNullParameter(instanceMeta, "instanceMeta");
        return instanceMeta.isDefaultInstance ? "pref_moe" : "pref_moe_" + instanceMeta.instanceId;
    }
}
