package dataaccess

import android.content.Context
import config.SdkInstance
import database.DbAdapter

/** Reads and writes of the instance's database (none are called yet). */
class DataAccessor(context: Context, dbAdapter: DbAdapter, sdkInstance: SdkInstance)
