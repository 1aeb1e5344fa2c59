/*
 * Exercises per-instance storage: repositories cached by instance id, preference stores and
 * databases named from the instance, AndroidKeyStore-backed encryption, and EncryptionHandler
 * moving data when encryption is turned on or off. Migration tests seed plain data, run the
 * handler or InitialisationTask, then read the common preferences for the stored state and the
 * files for what remains.
 */
package core.storage

import android.app.NotificationManager
import android.content.ContentValues
import android.content.ContextWrapper
import config.SdkConfig
import config.SdkInstance
import configmodel.StorageEncryptionConfig
import configmodel.StorageSecurityConfig
import database.DbAdapter
import encryptionmodel.StorageEncryptionStatus
import encryptionmodel.StorageState
import initialisation.AndroidCore
import instance.InstanceMeta
import keystore.AndroidKeyStore
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import preferences.EncryptedPreferenceStore
import preferences.SharedPreferenceStore
import registry.InitialisationTask
import java.security.KeyStore
import java.security.Security
import java.util.concurrent.ExecutionException

@RunWith(RobolectricTestRunner::class)
class StorageTest {
    private val ctx = RuntimeEnvironment.getApplication()

    /**
     * Builds an instance whose storage encryption is set by enc; id and the default flag choose
     * the file names used below.
     */
    private fun inst(id: String, enc: Boolean, default: Boolean = false) = SdkInstance(InstanceMeta(id, default),
        SdkConfig().apply { storageSecurityConfig = StorageSecurityConfig(StorageEncryptionConfig(enc)) }, remoteconfig.RemoteConfig())

    /**
     * Counts every row of the events table; use closes the cursor.
     */
    private fun rows(adapter: DbAdapter) = adapter.dbHelper.openHelper.readableDatabase.query(DbAdapter.TABLE, null, null, null, null, null, null).use { it.count }

    private fun logged(text: String) = ShadowLog.getLogs().any { text in it.msg }

    @Before
    fun install() = AndroidKeyStore.install()

    @Test
    fun repositoryPerInstanceAndCommonPreferences() {
        val repo = CommonStorage.getOrCreateInstance(ctx, inst("r1", false))
        // A second SdkInstance with the same id gets the cached repository; a new id gets its own.
        assertSame(repo, CommonStorage.getOrCreateInstance(ctx, inst("r1", false)))
        assertNotSame(repo, CommonStorage.getOrCreateInstance(ctx, inst("r2", false)))
        CommonStorage.getCommonPreferences(ctx).putInt("n", 4)
        assertEquals(4, CommonStorage.getCommonPreferences(ctx).getInt("n", 0))
    }

    @Test
    fun storeChoiceNamesAndEncryptedValues() {
        // The default instance uses the bare names; a non-default one gets its id appended, so id
        // a gives MOEInteractions_Encrypted_a.
        assertEquals(listOf("pref_moe", "pref_moe_encrypted", "MOEInteractions", "MOEInteractions_Encrypted"),
            InstanceMeta("a", true).let { listOf(StorageUtils.getPreferenceName(it), StorageUtils.getEncryptedPreferenceName(it),
                StorageUtils.getInteractionsDatabaseName(it), StorageUtils.getEncryptedDatabaseName(it)) })
        assertEquals("MOEInteractions_Encrypted_a", StorageUtils.getEncryptedDatabaseName(InstanceMeta("a", false)))
        CommonStorage.createStorage(ctx, inst("p", false)).putString("k", "v")
        assertEquals("v", ctx.getSharedPreferences("pref_moe_p", 0).getString("k", null))
        assertFalse(StorageUtils.shouldEncryptPreferences(inst("p", false)))

        val enc = inst("e", true)
        assertTrue(StorageUtils.shouldEncryptPreferences(enc))
        val store = CommonStorage.createStorage(ctx, enc)
        assertTrue(store is EncryptedPreferenceStore)
        store.putString("k", "secret")
        store.putInt("i", 7)
        // The encrypted store keeps its data under pref_moe_encrypted_<id>, stores text that
        // differs from the plain value, and creates a keystore alias per instance id.
        val raw = ctx.getSharedPreferences("pref_moe_encrypted_e", 0).getString("k", null)!!
        assertNotEquals("secret", raw)
        assertTrue(KeyStore.getInstance("AndroidKeyStore").apply { load(null) }.containsAlias("MoEngageSharedPrefKey_e"))
        // A new store object reads the values back, so the key lives in the keystore, not in the
        // store; absent keys still give the default.
        val again = CommonStorage.createStorage(ctx, enc)
        assertEquals("secret", again.getString("k", null))
        assertEquals(7, again.getInt("i", 0))
        assertTrue(again.getBoolean("absent", true))
        StorageUtils.clearSharedPreferences(ctx, "pref_moe_encrypted_e")
        assertNull(ctx.getSharedPreferences("pref_moe_encrypted_e", 0).getString("k", null))
    }

    @Test
    fun encryptionKeyAndValues() {
        val enc = inst("k", true)
        val key = EncryptionKeyProvider.getEncryptionKey(ctx, enc)
        assertEquals(32, key.length)
        assertEquals(key, EncryptionKeyProvider.getEncryptionKey(ctx, enc))
        val cipherText = StorageUtils.storeEncryptedValue(ctx, enc, "hello")
        assertNotEquals("hello", cipherText)
        // storeEncryptionKey turns the cipher text back into the plain value, so the two calls are
        // inverse despite their names.
        assertEquals("hello", StorageUtils.storeEncryptionKey(ctx, enc, cipherText))

        val off = inst("k", false)
        // With encryption off, both calls give null rather than passing the value through.
        assertNull(StorageUtils.storeEncryptedValue(ctx, off, "hello"))
        assertNull(StorageUtils.storeEncryptionKey(ctx, off, cipherText))
        assertNull(CommonStorage.createStorage(ctx, off).getString("data_encryption", null))
    }

    @Test
    fun encryptionDisabledClearsEncryptedStorageAndLogsErrors() {
        val enc = inst("d", true)
        ctx.getSharedPreferences("pref_moe_encrypted_d", 0).edit().putString("k", "v").commit()
        DbAdapter(ctx, enc).dbHelper.openHelper.writableDatabase.close()
        assertTrue(ctx.getDatabasePath("MOEInteractions_Encrypted_d").exists())
        // From the ENCRYPTED state, turning encryption off empties the encrypted preferences and
        // deletes the encrypted database.
        EncryptionHandler(ctx, enc).handleEncryptionDisabled(ctx, enc, StorageState.ENCRYPTED)
        assertTrue(ctx.getSharedPreferences("pref_moe_encrypted_d", 0).all.isEmpty())
        assertFalse(ctx.getDatabasePath("MOEInteractions_Encrypted_d").exists())

        DbAdapter(ctx, enc).dbHelper.openHelper.writableDatabase.close()
        // A context whose deleteSharedPreferences throws: the error is logged, yet the database is
        // still deleted, so one failing step does not stop the other.
        val failing = object : ContextWrapper(ctx) {
            override fun deleteSharedPreferences(name: String) = throw IllegalStateException("boom")
        }
        EncryptionHandler(failing, enc).handleEncryptionDisabled(failing, enc, StorageState.ENCRYPTED)
        assertTrue(logged("clearEncryptedData() : ") && logged("Encrypted data cleared"))
        assertFalse(ctx.getDatabasePath("MOEInteractions_Encrypted_d").exists())
    }

    /**
     * Seeds an instance's plain storage: app_id and n = 3 in its preferences and one row in its
     * database.
     */
    private fun plainData(id: String) {
        StorageUtils.getSharedPreferences(ctx, "pref_moe_$id").edit().putString("app_id", "app").putInt("n", 3).commit()
        DbAdapter(ctx, inst(id, false)).dbHelper.openHelper.writableDatabase.run {
            insert(DbAdapter.TABLE, null, ContentValues().apply { put("details", "event") }); close()
        }
    }

    @Test
    fun encryptionEnabledMovesData() {
        plainData("m")
        val enc = inst("m", true)
        // Taken before the migration, so the test can show the cached repository is replaced by
        // one over the encrypted storage.
        val before = CommonStorage.getOrCreateInstance(ctx, enc)
        EncryptionHandler(ctx, enc).handleEncryptionEnabled(ctx, enc)
        val repo = CommonStorage.getOrCreateInstance(ctx, enc)
        assertNotSame(before, repo)
        assertEquals("app", repo.readAppId().first)
        assertEquals(3, repo.preferences.getInt("n", 0))
        assertEquals(1, rows(repo.dbAdapter))
        assertFalse(ctx.getDatabasePath("MOEInteractions_m").exists())
        assertTrue(ctx.getSharedPreferences("pref_moe_m", 0).all.isEmpty())
        // The handler alone leaves the state NON_ENCRYPTED; only storeCurrentState writes the new
        // state, under keys formed as prefix plus id, such as core_moengage_pref_statem.
        assertEquals("NON_ENCRYPTED", CommonStorage.getCommonPreferences(ctx).getString("core_moengage_pref_state" + "m", null))

        EncryptionHandler(ctx, enc).storeCurrentState(StorageEncryptionStatus.ENABLED, StorageState.ENCRYPTED)
        assertEquals(1, CommonStorage.getCommonPreferences(ctx).getInt("is_storage_encryption_enabledm", 0))
        assertEquals("ENCRYPTED", CommonStorage.getCommonPreferences(ctx).getString("core_moengage_pref_statem", null))
    }

    @Test
    fun failedMigrationKeepsPlainData() {
        plainData("f")
        // Without the keystore provider, the migration fails and is logged, and the plain
        // preferences and the one row stay readable.
        Security.removeProvider("AndroidKeyStore")
        val enc = inst("f", true)
        EncryptionHandler(ctx, enc).handleEncryptionEnabled(ctx, enc)
        assertTrue(logged("Migration failed"))
        assertEquals("app", CommonStorage.getOrCreateInstance(ctx, inst("f", false)).readAppId().first)
        assertEquals(1, rows(DbAdapter(ctx, inst("f", false))))
    }

    @Test
    fun startRetriesFailedMigration() {
        val enc = inst("s", true)
        StorageUtils.getSharedPreferences(ctx, "pref_moe_s").edit().putString("user", "cy").putInt("count", 8).commit()
        DbAdapter(ctx, inst("s", false)).dbHelper.openHelper.writableDatabase.run {
            listOf("view", "buy").forEach { insert(DbAdapter.TABLE, null, ContentValues().apply { put("details", it) }) }; close()
        }
        // The encrypted database already holds a row with _id 1, and this connection stays open
        // through the first start.
        val encrypted = DbAdapter(ctx, enc).dbHelper.openHelper.writableDatabase
        encrypted.insert(DbAdapter.TABLE, null, ContentValues().apply { put("_id", 1); put("details", "old") })
        val common = CommonStorage.getCommonPreferences(ctx)
        // Runs the start task in place; with the encrypted database holding a row and open, the
        // migration does not complete: state stays 0 and NON_ENCRYPTED, and both plain rows
        // remain.
        InitialisationTask(enc, ctx, AndroidCore, null).run()
        assertEquals(0, common.getInt("is_storage_encryption_enableds", 0))
        assertEquals("NON_ENCRYPTED", common.getString("core_moengage_pref_states", null))
        assertEquals(2, rows(DbAdapter(ctx, inst("s", false))))

        // Emptied and closed, the encrypted database lets the next start retry and finish: state 1
        // and ENCRYPTED, count 8 and both rows moved, the plain database gone.
        encrypted.delete(DbAdapter.TABLE, null, null)
        encrypted.close()
        InitialisationTask(enc, ctx, AndroidCore, null).run()
        assertEquals(1, common.getInt("is_storage_encryption_enableds", 0))
        assertEquals("ENCRYPTED", common.getString("core_moengage_pref_states", null))
        val repo = CommonStorage.getOrCreateInstance(ctx, enc)
        assertEquals(8, repo.preferences.getInt("count", 0))
        assertEquals(2, rows(repo.dbAdapter))
        assertFalse(ctx.getDatabasePath("MOEInteractions_s").exists())
    }

    @Test
    fun platformWrappers() {
        val future = w5.f_2.b_2()
        val error = S1.b_2("failed")
        PlatformCompat.completeWithError(future, error)
        // completeWithError makes get throw ExecutionException whose cause is the very error
        // passed in.
        assertSame(error, assertThrows(ExecutionException::class.java) { future.get() }.cause)
        assertTrue(NotificationCompat.getNotificationManager(ctx) is NotificationManager)
        val spec = KeyGenSpecs.withoutUserAuthentication(KeyGenSpecs.createBuilder("alias")).build()
        assertEquals("alias", spec.keystoreAlias)
        // 3 is PURPOSE_ENCRYPT (1) or PURPOSE_DECRYPT (2) in KeyProperties.
        assertEquals(3, spec.purposes)
        assertFalse(spec.isUserAuthenticationRequired)
    }
}
