/*
 * Builds the default push channel in steps: ChannelCompat creates it and sets its basic behaviour,
 * and ChannelCompatExtras sets its light colour, vibration pattern and badge. Each setter changes
 * the channel passed in, and Android fixes most settings once NotificationManager creates the
 * channel, so all setters must run before that.
 */
package compat

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.graphics.Color

/** The default push channel and its settings, one framework call each (API 26+). */
object ChannelCompat {
    // The name matches R.string.moe_default_channel_name.
    fun create() = NotificationChannel("moe_default_channel", "General", NotificationManager.IMPORTANCE_DEFAULT)
    fun setDescription(channel: NotificationChannel) { channel.description = "Default push notifications" }
    fun enableLights(channel: NotificationChannel) = channel.enableLights(true)
    fun enableVibration(channel: NotificationChannel) = channel.enableVibration(true)
    fun setLockscreenVisibility(channel: NotificationChannel) { channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC }
}

object ChannelCompatExtras {
    // Nothing has to be set up before the channel is made.
    fun prepare() {}
    fun setLightColor(channel: NotificationChannel) { channel.lightColor = Color.BLUE }
    /**
     * Alternating off and on times in milliseconds: wait 0, vibrate 250, pause 250, vibrate 250.
     */
    fun setVibrationPattern(channel: NotificationChannel) { channel.vibrationPattern = longArrayOf(0, 250, 250, 250) }
    fun setShowBadge(channel: NotificationChannel) = channel.setShowBadge(true)
}
