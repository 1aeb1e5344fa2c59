/*
 * Starts the app as the host does and prints what the start set up. With lazy loading, the
 * Application is created and its onCreate is run only at getApplication, so the keystore install
 * and the log routing to standard output come first.
 */
package com.example.webviewcontainer

import android.app.NotificationManager
import android.os.Looper
import com.adjust.sdk.Adjust
import instances.SdkInstanceManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowLog
import registry.PushListenerRegistry
import java.time.Duration

/**
 * The start, as the host does it: Robolectric creates the Application from the manifest and runs onCreate.
 * Not part of the test run; start it with `mvn -B test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class StartApp {
    @Test
    fun start() {
        keystore.AndroidKeyStore.install() // the device's keystore
        ShadowLog.stream = System.out
        val app = RuntimeEnvironment.getApplication()
        // 4000 ms of main-looper time lets the start work that ApplicationTest shows running at 4
        // s go ahead before anything is printed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000))
        val instance = SdkInstanceManager.defaultInstance!!
        // Waits for an empty task on the instance executor, so start work queued there has
        // finished before it is read.
        instance.taskHandler.executor.submit {}.get()
        val channel = app.getSystemService(NotificationManager::class.java)!!.getNotificationChannel("moe_default_channel")
        println("channel: ${channel.id} '${channel.name}', ${channel.description}, lights ${channel.shouldShowLights()}, vibration ${channel.shouldVibrate()}")
        println("attribution SDK: token ${Adjust.config?.appToken}, ${Adjust.config?.environment}, log level ${Adjust.config?.logLevel}")
        println("default instance: ${instance.instanceMeta.instanceId}")
        println("listeners: tokens ${PushListenerRegistry.tokenListeners}, messages ${PushListenerRegistry.messageListeners}")
    }
}
