package inbox

import logging.Logger

/**
 * Loads the [InboxHandler] implementation by reflection; null when it is not available.
 */
object InboxHandlerLoader {
    /**
     * Evaluated once when the object is first used. Any Throwable, such as a missing class, a
     * failed constructor or a failed cast, leaves handler null.
     */
    val handler: InboxHandler? = try {
        val handlerImpl = Class.forName("com.moengage.inbox.core.internal.InboxHandlerImpl")
        handlerImpl.newInstance() as InboxHandler
    } catch (t: Throwable) {
        Logger.log { "InboxHandler -> InboxHandler not found" }
        null
    }
}
