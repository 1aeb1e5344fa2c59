/*
 * Keeps pending results and task sources, each with a boolean flag, so they can be notified
 * together with one Status. notifyAll copies each map under its own lock, then, outside the locks,
 * calls b(status) on flagged pending results and sets a StatusException failure on flagged task
 * sources; passing true reaches every entry whatever its flag.
 */
package app.sdk.util;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class PendingResultTracker {
    /**
     * Weak keys let entries vanish once nothing else references them; the synchronized wrappers
     * guard single operations only, not iteration.
     */
    public final Map<BasePendingResult<?>, Boolean> pendingResults = Collections.synchronizedMap(new WeakHashMap());
    public final Map<tasks.TaskSource<?>, Boolean> listeners = Collections.synchronizedMap(new WeakHashMap());

    public final void notifyAll(boolean forceFailureUnlessReady, Status status) {
        Map results;
        Map sources;
        // Snapshotting before iterating avoids a ConcurrentModificationException if entries change
        // during notification, and keeps the locks from being held while targets run.
        synchronized (pendingResults) {
            results = new HashMap(pendingResults);
        }
        synchronized (listeners) {
            sources = new HashMap(listeners);
        }
        for (Map.Entry entry : (Set<Map.Entry>) results.entrySet()) {
            if (forceFailureUnlessReady || ((Boolean) entry.getValue()).booleanValue()) {
                ((BasePendingResult) entry.getKey()).b(status);
            }
        }
        for (Map.Entry entry : (Set<Map.Entry>) sources.entrySet()) {
            if (forceFailureUnlessReady || ((Boolean) entry.getValue()).booleanValue()) {
                ((tasks.TaskSource) entry.getKey()).setFailure(new api.StatusException(status));
            }
        }
    }
}
