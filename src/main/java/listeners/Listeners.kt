package listeners

import android.content.Context
import com.moengage.pushbase.push.PushMessageListener

/** Set on the default instance's cache to hear of the device being added. */
class DeviceAddListener

/** The app's push message listener. */
class PushPayloadListener(context: Context) : PushMessageListener()
