package push.base

/** The app's push helper; one per process, made by the app at start. */
class PushHelper {
    companion object {
        @Volatile var instance: PushHelper? = null
    }
}
