/*
 * Runnable that forwards a stored int to one of two targets picked by kind: kind 0 calls
 * onSuspended on a ClientConnection, and any other kind passes it to a loader request's callback
 * when one is set.
 */
package app.sdk.util;

public final class DeferredCallback implements Runnable {
    public final int kind;
    public final int arg;
    public final Object target;

    public DeferredCallback(int arg, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((ClientConnection) target).onSuspended(arg);
                break;
            default:
                fontres.FontResources.LoadCallback callback = ((loading.LoaderHost.Request) target).callback;
                if (callback != null) {
                    callback.onResult(arg);
                    break;
                }
                break;
        }
    }
}
