/*
 * Opens one instance's database under the encrypted or the plain file name, chosen from its
 * storage encryption flag, with one datapoints table made on first open.
 */
package database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import config.SdkInstance
import core.storage.StorageUtils

/** The instance's interactions database; under the encrypted name when its storage encryption is on. */
class DbAdapter(context: Context, sdkInstance: SdkInstance) {
    /**
     * The flag is read once here; changing it later does not move this adapter to the other file.
     */
    @JvmField val dbHelper = DbHelper(object : SQLiteOpenHelper(context,
        if (sdkInstance.config.storageSecurityConfig.storageEncryptionConfig.isEncryptionEnabled) StorageUtils.getEncryptedDatabaseName(sdkInstance.instanceMeta)
        else StorageUtils.getInteractionsDatabaseName(sdkInstance.instanceMeta), null, 1) {
        // Runs only when the file is new, and _id numbers the rows automatically.
        override fun onCreate(db: SQLiteDatabase) = db.execSQL("CREATE TABLE $TABLE (_id INTEGER PRIMARY KEY AUTOINCREMENT, details TEXT)")
        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    })

    companion object {
        const val TABLE = "datapoints"
    }
}

class DbHelper(@JvmField val openHelper: SQLiteOpenHelper)
