package tasks

/** The outcome of a task; failure is set when it failed. */
class TaskResult {
    @JvmField var failure: Exception? = null
}

/** The producing side of a task: completes its result. */
class TaskSource<T> {
    @JvmField val result = TaskResult()

    fun setFailure(e: Exception) {
        result.failure = e
    }
}

/** Told when a task's result is complete. */
interface CompletionListener {
    fun unregisterListener(listener: TaskResult?)
}
