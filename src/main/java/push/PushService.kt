package push

/** The service a push token comes from. */
enum class PushService { FCM }
