package tasks

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** A named piece of work for an instance's [TaskHandler]. */
class Job(@JvmField val tag: String, @JvmField val isSynchronous: Boolean, @JvmField val runnable: Runnable)

/** Runs an instance's jobs one after another on its own background thread. */
class TaskHandler {
    @JvmField val executor: ExecutorService = Executors.newSingleThreadExecutor()

    fun execute(job: Job) = executeRunnable(job.runnable)

    fun executeRunnable(runnable: Runnable) {
        executor.execute(runnable)
    }
}
