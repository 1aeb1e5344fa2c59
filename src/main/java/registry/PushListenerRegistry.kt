package registry

import com.moengage.pushbase.push.PushMessageListener
import tokens.TokenListener
import java.util.concurrent.CopyOnWriteArraySet

/** The listeners the push module hands tokens and messages to. */
object PushListenerRegistry {
    val tokenListeners = CopyOnWriteArraySet<TokenListener>()
    val messageListeners = CopyOnWriteArraySet<PushMessageListener>()
}
