/*
 * Moves one instance's data from plain to encrypted storage and supplies the log text for the
 * encryption steps. migrateData copies all plain preferences, then all database rows in one
 * transaction, and clears the plain preferences only after both copies succeed, so any failure
 * leaves them in place. The suppliers and enums are lazy messages for Logger, chosen by a kind
 * number or a constant.
 */
package core.storage

import android.content.ContentValues
import android.content.Context
import android.database.DatabaseUtils
import config.SdkInstance
import database.DbAdapter
import encryptionmodel.StorageState

/** Moves one instance's stored data into encrypted storage and records the migration state. */
class EncryptionMigrationHandler(@JvmField val context: Context, @JvmField val sdkInstance: SdkInstance) {
    /**
     * The key is the prefix plus the instance id, so each instance has its own entry, and the
     * state is stored by name, e.g. ENCRYPTED.
     */
    fun updateMigrationState(state: StorageState) =
        CommonStorage.getCommonPreferences(context).putString("core_moengage_pref_state" + sdkInstance.instanceMeta.instanceId, state.name)

    companion object {
        /** Copies the plain preferences and database rows into the encrypted ones; the plain preferences are cleared last. */
        @JvmStatic
        fun migrateData(context: Context, unencryptedInstance: SdkInstance, encryptedInstance: SdkInstance, unencryptedDbAdapter: DbAdapter, encryptedDbAdapter: DbAdapter) {
            val plain = StorageUtils.getSharedPreferences(context, StorageUtils.getPreferenceName(unencryptedInstance.instanceMeta))
            val store = CommonStorage.createStorage(context, encryptedInstance)
            // Only Int and Boolean keep their type; any other value, e.g. a Long 5, is stored as
            // the string "5".
            plain.all.forEach { (key, value) ->
                when (value) {
                    is Int -> store.putInt(key, value)
                    is Boolean -> store.putBoolean(key, value)
                    else -> store.putString(key, value.toString())
                }
            }
            val target = encryptedDbAdapter.dbHelper.openHelper.writableDatabase
            target.beginTransaction()
            try {
                // Null arguments read every column of every row, and use closes the cursor even
                // when an insert throws.
                unencryptedDbAdapter.dbHelper.openHelper.readableDatabase.query(DbAdapter.TABLE, null, null, null, null, null, null).use {
                    // insertOrThrow turns a failed row, e.g. an _id already present in the target,
                    // into an exception that aborts the copy.
                    while (it.moveToNext()) target.insertOrThrow(DbAdapter.TABLE, null, ContentValues().apply { DatabaseUtils.cursorRowToContentValues(it, this) })
                }
                // Without this mark, endTransaction rolls back every insert.
                target.setTransactionSuccessful()
            } finally {
                target.endTransaction()
            }
            // commit writes at once, before it returns.
            plain.edit().clear().commit()
        }
    }
}

class MigrationLogSupplier(private val handler: EncryptionMigrationHandler, private val kind: Int) : () -> String {
    /**
     * Kinds 0 and 1 pick the first two texts and any other kind picks the failure text; e.g. kind
     * 2 gives the failure text followed by the instance id.
     */
    override fun invoke() = "Core_EncryptionMigrationHandler migrate() : " + when (kind) {
        0 -> "Marking storage as non-encrypted for "
        1 -> "Moving stored data to encrypted storage for "
        else -> "Migration failed, plain data kept for "
    } + handler.sdkInstance.instanceMeta.instanceId
}

class MigrationStatusLogSupplier(private val handler: EncryptionMigrationHandler, private val kind: Int) : () -> String {
    /**
     * Kind 0 gives the cached-repository text, and any other kind gives the database-deleted text.
     */
    override fun invoke() = "Core_EncryptionMigrationHandler migrate() : " +
        (if (kind == 0) "Cached repository removed for " else "Non-encrypted database deleted for ") + handler.sdkInstance.instanceMeta.instanceId
}

enum class DisableEncryptionLogs(private val message: String) : () -> String {
    START("Core_EncryptionHandler onStorageEncryptionDisabled() : Removing encrypted storage"),
    FAILED("Core_EncryptionHandler onStorageEncryptionDisabled() : ");

    override fun invoke() = message
}

enum class ClearEncryptedDataLogs(private val message: String) : () -> String {
    START("Core_EncryptionHandler clearEncryptedData() : Clearing encrypted data"),
    FAILED("Core_EncryptionHandler clearEncryptedData() : "),
    COMPLETED("Core_EncryptionHandler clearEncryptedData() : Encrypted data cleared");

    override fun invoke() = message
}

object DeleteEncryptedDbStartLog : () -> String {
    override fun invoke() = "Core_StorageUtils deleteEncryptedDatabase() : Deleting encrypted database"
}

object DeleteEncryptedDbDoneLog : () -> String {
    override fun invoke() = "Core_StorageUtils deleteEncryptedDatabase() : Encrypted database deleted"
}

object DeleteEncryptedDbErrorLog : () -> String {
    override fun invoke() = "Core_StorageUtils deleteEncryptedDatabase() : "
}

/** The SDK's file store; also named storage.DefaultStorageProvider. Only its log tag is read. */
class FileManager {
    @JvmField val tag = "Core_FileManager"
}
