// Stand-in for the engagement SDK's facade (com.moengage.core.MoEngage): the builder that holds the SdkConfig, and the initialisation handler.
package com.moengage.core

import android.app.Application
import config.SdkConfig
import initialisation.AndroidCore

object MoEngage {
    @JvmField val a = AndroidCore

    class a_2(app: Application) {
        @JvmField val b = SdkConfig()
    }
}
