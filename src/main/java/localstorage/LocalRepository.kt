/*
 * Storage facade for one instance: reads and writes the enable flag, app id and push token as
 * preference keys, alongside its database adapter and accessor.
 */
package localstorage

import android.util.Pair
import config.InstanceState
import dataaccess.DataAccessor
import database.DbAdapter
import preferences.PreferenceStore

/** One instance's stored data: its preferences and its database. */
class LocalRepository(@JvmField val preferences: PreferenceStore, @JvmField val dbAdapter: DbAdapter, @JvmField val dataAccessor: DataAccessor) {
    /**
     * A missing enable_sdk key reads as true, so having no stored flag means enabled.
     */
    fun getState() = InstanceState(preferences.getBoolean("enable_sdk", true))

    fun storeAppId(appId: String) = preferences.putString("app_id", appId)

    /** first: the stored app id or null; second: whether one is stored. */
    fun readAppId(): Pair<String?, Boolean> = preferences.getString("app_id", null).let { Pair(it, it != null) }

    fun storePushToken(token: String) = preferences.putString("push_token", token)
}
