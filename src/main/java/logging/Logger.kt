/*
 * Level-filtered logging to android.util.Log. A Logger keeps the adapters whose config passes the
 * level, builds the message only if at least one does, and writes it under the given tag or a
 * default one. The companion adds a mask-driven entry point and a default logger.
 */
package logging

import android.util.Log
import configmodel.LogConfig

/** Writes to android.util.Log the lines that its [logConfig] allows. */
class DefaultLogAdapter(@JvmField val logConfig: LogConfig) {
    /**
     * Lower numbers are more severe: config level 3 passes levels 1 to 3 and drops 4 and 5.
     */
    fun isLoggable(level: Int) = level <= logConfig.level

    /**
     * Priority is 7 minus the clamped level, so 1 gives Log.ERROR (6) and 5 gives Log.VERBOSE (2).
     */
    fun log(level: Int, tag: String, message: String, throwable: Throwable?) {
        // Levels 1..5 map to ERROR..VERBOSE.
        Log.println(7 - level.coerceIn(1, 5), tag, if (throwable == null) message else message + "\n" + Log.getStackTraceString(throwable))
    }
}

/** Hands each line to its adapters; the message is built only when one of them writes it. */
class Logger(@JvmField val adapters: Set<DefaultLogAdapter>) {
    fun print(level: Int, throwable: Throwable? = null, message: () -> String) = write(level, throwable, null, message)

    private fun write(level: Int, throwable: Throwable?, tag: Any?, message: Function0<*>) {
        val writers = adapters.filter { it.isLoggable(level) }
        if (writers.isEmpty()) return
        // toString lets any Function0 result be logged.
        val text = message().toString()
        writers.forEach { it.log(level, tag?.toString() ?: "MoEngage", text, throwable) }
    }

    companion object {
        private const val DEFAULT_LEVEL = 5
        /**
         * Uses a default LogConfig, so all five levels pass.
         */
        private val defaultLogger = Logger(setOf(DefaultLogAdapter(LogConfig())))

        /** [mask] marks the arguments to default: bit 0 the level, bit 1 the throwable, bit 2 the tag. */
        @JvmStatic
        fun log(logger: Logger, level: Int, throwable: Throwable?, tag: Any?, message: Function0<*>, mask: Int) =
            logger.write(
                if (mask and 1 != 0) DEFAULT_LEVEL else level,
                if (mask and 2 != 0) null else throwable,
                if (mask and 4 != 0) null else tag,
                message
            )

        /** Logs a line that belongs to no instance. */
        fun log(level: Int = DEFAULT_LEVEL, throwable: Throwable? = null, message: () -> String) =
            defaultLogger.print(level, throwable, message)
    }
}
