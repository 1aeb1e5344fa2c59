package pushmessage

class MessageListenerHelper {
    @JvmField val tag = "PushBase_8.3.0_MessageListenerHelper"
}
