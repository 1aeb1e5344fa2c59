package datasource

import android.content.Context
import config.SdkInstance

/** One instance's data source. */
class InstanceDataSource(val context: Context, val instance: SdkInstance)
