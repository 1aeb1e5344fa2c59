/*
 * Relays each state change from a BackgroundWatcher to the ApiManager's handler as message code 1,
 * with the boolean boxed as the message object, so it is handled on that handler's thread.
 */
package app.sdk.util;

import android.os.Handler;

public final class ListenerForwarder implements BackgroundWatcher.StateListener {

    public final ApiManager manager;

    public ListenerForwarder(ApiManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onValue(boolean possible) {
        Handler messageHandler = this.manager.handler;
        messageHandler.sendMessage(
            messageHandler.obtainMessage(1, Boolean.valueOf(possible)));
    }
}
