package app.compose.runtime

/**
 * A [MonotonicFrameClock] that waits on [frameAwaiters] before each frame and then lets
 * [delegate] produce it.
 *
 * @param delegate The clock that produces the frames.
 */
class PausableMonotonicFrameClock(private val delegate: MonotonicFrameClock) :
    MonotonicFrameClock {

    private val frameAwaiters = FrameAwaiters()

    override suspend fun <R> withFrameNanos(onFrame: (Long) -> R): R {
        // Every frame waits here first, so the delegate is asked for a frame only once the
        // awaiters let this call through.
        frameAwaiters.await()
        return delegate.withFrameNanos(onFrame)
    }
}
