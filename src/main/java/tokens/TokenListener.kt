package tokens

import app.sdk.util.SdkHelper

/** Hears of a new push token; the helper's primary is the token. */
interface TokenListener {
    fun onTokenReceived(helper: SdkHelper)
}
