/*
 * Runnable that disconnects the client of the ClientConnection owning the given reference, with a
 * reason naming the client's runtime class and the sign-out.
 */
package app.sdk.util;

import app.compose.runtime.OwnerRef;

public final class SignOutLogger implements Runnable {

    public final OwnerRef ref;

    public SignOutLogger(OwnerRef ref) {
        this.ref = ref;
    }

    @Override
    public final void run() {
        api.ApiDefinition.ClientHandle client = ((ClientConnection) this.ref.owner).client;
        client.disconnect(client.getClass().getName().concat(" disconnecting because it was signed out."));
    }
}
