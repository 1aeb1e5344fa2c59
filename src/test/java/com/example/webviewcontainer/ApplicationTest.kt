/*
 * Checks what the Application's onCreate set up under Robolectric, which builds the app from the
 * manifest for each test: its notification channel, attribution and engagement SDK start, push
 * listeners and inbox lookup. Log checks scan every ShadowLog line for a substring, so any earlier
 * line with that text makes them pass.
 */
package com.example.webviewcontainer

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.graphics.Color
import android.media.RingtoneManager
import app.sdk.util.SdkHelper
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAttribution
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.LogLevel
import com.moengage.inbox.core.internal.InboxHandlerImpl
import config.EnvironmentMode
import config.SdkConfig
import config.SdkInstance
import core.storage.CommonStorage
import globals.AppState
import globals.GlobalCache
import image.cache.InstanceCache
import inbox.InboxHandlerLoader
import instance.InstanceMeta
import instances.SdkInstanceManager
import listeners.DeviceAddListener
import listeners.PushPayloadListener
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import push.base.PushHelper
import registry.PushListenerRegistry
import remoteconfig.RemoteConfig
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import utils.CoreUtils
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ApplicationTest {
    /**
     * The cast gives access to registerPushListeners and the companion's pushToken; it fails if
     * the manifest names another application class.
     */
    private val app = RuntimeEnvironment.getApplication() as Application
    private val appId = "YOUR_MOENGAGE_APP_ID"
    private fun logged(text: String) = ShadowLog.getLogs().any { text in it.msg }

    @Test fun notificationChannelIsCreatedWithItsSettings() {
        val channel = app.getSystemService(NotificationManager::class.java)!!.getNotificationChannel("moe_default_channel")
        assertEquals("Default push notifications", channel.description)
        assertTrue(channel.shouldShowLights() && channel.shouldVibrate() && channel.canShowBadge())
        assertEquals(Color.BLUE, channel.lightColor)
        // No delay, then 250 ms on, 250 off, 250 on.
        assertArrayEquals(longArrayOf(0, 250, 250, 250), channel.vibrationPattern)
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), channel.sound)
        assertEquals(Notification.VISIBILITY_PUBLIC, channel.lockscreenVisibility)
    }

    @Test fun attributionSdkStartsFollowsActivitiesAndHandsOnAttribution() {
        // A non-null config with these values shows the start passed its AdjustConfig to
        // Adjust.onCreate.
        val config = Adjust.config!!
        assertEquals(listOf("YOUR_ADJUST_APP_TOKEN", AdjustConfig.ENVIRONMENT_PRODUCTION, LogLevel.VERBOSE), listOf(config.appToken, config.environment, config.logLevel))
        // setup() drives create, start and resume; isResumed going true, then false on pause,
        // shows the app forwards activity resume and pause to the SDK.
        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        assertTrue(Adjust.isResumed)
        activity.pause()
        assertFalse(Adjust.isResumed)
        // Plays the attribution callback into the listener the app registered, which logs network
        // and campaign.
        Adjust.attributionReceived(AdjustAttribution("organic", "spring"))
        assertTrue(logged("AttributionCallback(18) onAttributionChanged(): network organic, campaign spring"))
    }

    @Test fun defaultInstanceIsInitialisedAndTracksLifecycle() {
        val instance = SdkInstanceManager.defaultInstance!!
        assertEquals(appId, instance.instanceMeta.instanceId)
        assertTrue(instance.instanceMeta.isDefaultInstance)
        // Blocks until an empty task on the instance's executor has run, as a barrier for start
        // work queued on it before.
        instance.taskHandler.executor.submit {}.get()
        assertEquals(appId, CommonStorage.getOrCreateInstance(app, instance).readAppId().first)
        val common = CommonStorage.getCommonPreferences(app)
        // Default -1 tells an absent key from a stored 0; keys are the name with the app id
        // appended, with no separator.
        assertEquals(0, common.getInt("is_storage_encryption_enabled$appId", -1))
        assertEquals("NON_ENCRYPTED", common.getString("core_moengage_pref_state$appId", null))
        assertTrue(logged("StartupAction(6) run()") && logged("initialise(): SDK initialisation completed"))
        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        // Setting up one activity makes the app FOREGROUND; pausing and stopping that only
        // activity makes it BACKGROUND.
        assertEquals(AppState.FOREGROUND, GlobalCache.appState)
        activity.pause().stop()
        assertEquals(AppState.BACKGROUND, GlobalCache.appState)
    }

    @Test fun debugRuleAndInstanceLimit() {
        // Follows values() order: only the second EnvironmentMode constant counts as debug.
        assertEquals(listOf(false, true, false), EnvironmentMode.values().map { CoreUtils.isDebugEnvironment(it) })
        // Ten extra non-default instances: other1 is accepted, and other10 is rejected with a log
        // naming it.
        val added = (1..10).map { SdkInstanceManager.addInstance(SdkInstance(InstanceMeta("other$it", false), SdkConfig(), RemoteConfig())) }
        assertTrue(added.first())
        assertFalse(added.last())
        assertTrue(logged("Max instance count reached, rejecting instance. App-id: other10"))
        // A known id is replaced even when the limit is reached; non-default instances leave the default alone.
        assertTrue(SdkInstanceManager.addInstance(SdkInstanceManager.defaultInstance!!))
        assertEquals(appId, SdkInstanceManager.defaultInstance!!.instanceMeta.instanceId)
    }

    @Test fun delayedActionRunsFourSecondsAfterStart() {
        // 3999 ms of main-looper time leaves the delayed action pending; one more millisecond,
        // 4000 in all, runs it, pinning its delay exactly.
        ShadowLooper.idleMainLooper(3999, TimeUnit.MILLISECONDS)
        assertFalse(logged("DelayedAction(6)"))
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS)
        assertTrue(logged("DelayedAction(6) run(): delayed start work ran for com.example.webviewcontainer"))
    }

    @Test fun pushListenersAreRegistered() {
        // Captured before registering again, so assertSame shows registerPushListeners leaves
        // PushHelper.instance unchanged.
        val helper = PushHelper.instance
        app.registerPushListeners()
        assertSame(helper!!, PushHelper.instance)
        assertTrue(InstanceCache.forInstance(SdkInstanceManager.defaultInstance!!).listener is DeviceAddListener)
        assertTrue(PushTokenReceiver in PushListenerRegistry.tokenListeners)
        assertTrue(PushListenerRegistry.messageListeners.any { it is PushPayloadListener })
    }

    @Test fun pushTokenReachesApplication() {
        // Calls every registered token listener by hand, as an arriving token would.
        PushListenerRegistry.tokenListeners.forEach { it.onTokenReceived(SdkHelper("fcm-token")) }
        assertEquals("fcm-token", Application.pushToken)
        assertTrue(logged("receive push token -> fcm-token"))
    }

    @Test fun inboxHandlerIsTheModulesOrNullWithoutIt() {
        assertTrue(InboxHandlerLoader.handler is InboxHandlerImpl)
        // A loader without the inbox module's class.
        val parent = javaClass.classLoader!!
        // Parent-first delegation would return the InboxHandlerLoader already loaded, so inbox.*
        // classes are defined again here from the parent's class bytes. Their lookups then go
        // through this loader, which hides com.moengage.inbox, and findLoadedClass stops a second
        // definition of one name.
        val loader = object : ClassLoader(parent) {
            override fun loadClass(name: String, resolve: Boolean): Class<*> = when {
                name.startsWith("com.moengage.inbox") -> throw ClassNotFoundException(name)
                name.startsWith("inbox.") -> findLoadedClass(name)
                    ?: parent.getResourceAsStream(name.replace('.', '/') + ".class")!!.readBytes().let { defineClass(name, it, 0, it.size) }
                else -> super.loadClass(name, resolve)
            }
        }
        val loaderClass = loader.loadClass("inbox.InboxHandlerLoader")
        // INSTANCE is the Kotlin object's singleton field and getHandler its property getter; the
        // fresh copy finds no module class and gives null.
        assertNull(loaderClass.getMethod("getHandler").invoke(loaderClass.getField("INSTANCE").get(null)))
        assertTrue(logged("InboxHandler -> InboxHandler not found"))
    }
}
