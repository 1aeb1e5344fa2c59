/*
 * A Runnable that logs, at info level, the package name of the application it was given.
 */
package delayed

import android.app.Application
import logging.Logger

/** Posted for a later run after the start; records that it ran. */
class DelayedAction(private val kind: Int, private val app: Application) : Runnable {
    override fun run() = Logger.log(3) { "DelayedAction($kind) run(): delayed start work ran for ${app.packageName}" }
}
