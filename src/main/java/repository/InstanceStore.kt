package repository

import android.content.Context
import config.SdkInstance

/** A store of one instance's data. */
class InstanceStore(val kind: Int, val context: Context?, val instance: SdkInstance?)
