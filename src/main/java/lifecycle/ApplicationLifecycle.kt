/*
 * Tracks app visibility by counting started activities in one lifecycle callback per register
 * call, and writes the result to the shared app state.
 */
package lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import globals.AppState
import globals.GlobalCache

/** Keeps [GlobalCache.appState] current: foreground while any activity is started. */
object ApplicationLifecycle {
    fun register(app: Application) = app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
        private var started = 0

        override fun onActivityStarted(activity: Activity) {
            // Every start sets foreground, even when the count was already above 0.
            started++
            GlobalCache.appState = AppState.FOREGROUND
        }

        override fun onActivityStopped(activity: Activity) {
            // Goes to background only at 0: if B starts before A stops, A's stop leaves 1 and the
            // app stays foreground.
            if (--started == 0) GlobalCache.appState = AppState.BACKGROUND
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    })
}
