/*
 * Drains the queue, removing each operation before running it, until poll returns null; operations
 * queued during the drain also run.
 */
package operations

import java.util.Queue

/** Holds operations until flushed; flush runs and removes them in order. */
class OperationHandler(private val pending: Queue<Runnable>) {
    fun flush() {
        while (true) (pending.poll() ?: return).run()
    }
}
