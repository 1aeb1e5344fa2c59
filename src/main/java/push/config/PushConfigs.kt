package push.config

/** The notification's small icon and the default channel's name, as resource ids. */
class NotificationConfig(@JvmField val smallIcon: Int, @JvmField val channelName: Int)

class FcmConfig
