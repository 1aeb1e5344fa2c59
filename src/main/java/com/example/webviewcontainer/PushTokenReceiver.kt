/*
 * Stores each received push token (helper.primary, cast to String?) in Application.pushToken and
 * logs it.
 */
package com.example.webviewcontainer

import android.util.Log
import app.sdk.util.SdkHelper
import tokens.TokenListener

object PushTokenReceiver: TokenListener {
    override fun onTokenReceived(helper: SdkHelper) {
        Application.pushToken = helper.primary as String?
        Log.i("Application", "receive push token -> ${Application.pushToken}")
    }
}
