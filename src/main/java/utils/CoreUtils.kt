package utils

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import config.EnvironmentMode
import globals.AppState

object CoreUtils {
    fun getAppState(context: Context): AppState {
        val processes = (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).runningAppProcesses
        val foreground = processes?.any { it.pid == Process.myPid() && it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND } == true
        return if (foreground) AppState.FOREGROUND else AppState.BACKGROUND
    }

    fun isDebugEnvironment(mode: EnvironmentMode) = mode == EnvironmentMode.TEST
}
