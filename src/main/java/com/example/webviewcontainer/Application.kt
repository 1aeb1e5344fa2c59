/*
 * Sets up app-wide services when the process starts. On Android 8 and later it builds and
 * registers a notification channel; it then starts Adjust and forwards activity pause and resume
 * calls to it. Next it configures MoEngage and, under a lock, creates, registers and schedules a
 * MoEngage SDK instance, then posts a delayed action. Last, registerPushListeners adds device,
 * token and message listeners. That method reads SdkInstanceManager.defaultInstance and skips the
 * device listener when it is null, while the token listener stores each received token in
 * pushToken.
 */
package com.example.webviewcontainer

import android.app.Activity
import android.app.NotificationManager
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import app.compose.runtime.AttributionCallback
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.LogLevel
import com.moengage.core.MoEngage
import compat.ChannelCompat
import compat.ChannelCompatExtras
import config.SdkInstance
import defaults.DefaultConfigFactory
import delayed.DelayedAction
import globals.GlobalCache
import image.cache.InstanceCache
import instance.InstanceMeta
import instances.SdkInstanceManager
import lifecycle.ApplicationLifecycle
import listeners.DeviceAddListener
import listeners.PushPayloadListener
import logging.Logger
import push.base.PushHelper
import push.config.FcmConfig
import push.config.NotificationConfig
import registry.InitialisationTask
import registry.PushListenerRegistry
import startup.StartupAction
import tasks.Job
import utils.CoreUtils

class Application : android.app.Application() {
    /**
     * Only pause and resume do anything here: every activity pause or resume from now on is passed
     * on to Adjust.
     */
    class AdjustLifecycleCallbacks: ActivityLifecycleCallbacks{
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

        }
        override fun onActivityDestroyed(activity: Activity) {
        }

        override fun onActivityPaused(activity: Activity) {
            Adjust.onPause()
        }

        override fun onActivityResumed(activity: Activity) {
            Adjust.onResume()
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
        }

    }

    override fun onCreate() {
        super.onCreate()

        // Notification channels exist only from API 26 (O), so on older devices no channel is
        // created.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ChannelCompatExtras.prepare()
            val channel = ChannelCompat.create()
            ChannelCompat.setDescription(channel)
            ChannelCompat.enableLights(channel)
            ChannelCompatExtras.setLightColor(channel)
            ChannelCompat.enableVibration(channel)
            ChannelCompatExtras.setVibrationPattern(channel)
            // The channel uses the default notification ringtone, tagged with notification usage
            // and sonification content type.
            channel.setSound(
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
                AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build()
            );
            ChannelCompatExtras.setShowBadge(channel)
            ChannelCompat.setLockscreenVisibility(channel)
            // The channel is registered only after all its settings are applied, because once a
            // channel exists the system keeps its sound, light and vibration settings.
            val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(channel);
        }

        val adjustConfig = AdjustConfig(this,"YOUR_ADJUST_APP_TOKEN",AdjustConfig.ENVIRONMENT_PRODUCTION)
        adjustConfig.setLogLevel(LogLevel.VERBOSE)
        adjustConfig.setOnAttributionChangedListener(AttributionCallback(18))
        Adjust.onCreate(adjustConfig)
        registerActivityLifecycleCallbacks(AdjustLifecycleCallbacks())

        // This is a var because the debug suffix may be appended below.
        var appId = "YOUR_MOENGAGE_APP_ID"
        val builder = MoEngage.a_2(this)
        builder.b.push.notificationConfig = NotificationConfig(R.drawable.moenage_badge, R.string.moe_default_channel_name)
        builder.b.push.fcmConfig = FcmConfig()
        val initialisationHandler = MoEngage.a
        // Initialises the default MoEngage SDK instance.
        synchronized(initialisationHandler.lock) {
            val appContext = applicationContext
            GlobalCache.appState = CoreUtils.getAppState(appContext)
            // check throws IllegalStateException with this message when appId is empty or
            // whitespace only, so nothing below runs.
            check(appId.isNotBlank()) { "App-Id is empty, SDK cannot be initialised." }
            val isDebug = CoreUtils.isDebugEnvironment(builder.b.environment.mode)
            val sdkConfig = builder.b
            if (appId.isBlank()) {
                throw IllegalStateException("App-id cannot be blank.")
            }
            // For example, in debug mode "abc" becomes "abc_DEBUG", and that suffixed id is stored
            // in the config and used in InstanceMeta.
            if (isDebug) {
                appId = appId + "_DEBUG"
            }
            sdkConfig.appId = appId
            val sdkInstance = SdkInstance(InstanceMeta(appId, true), builder.b, DefaultConfigFactory.create())
            // When addInstance returns false, nothing is scheduled and the lifecycle is not
            // registered; only a log line is written.
            if (!SdkInstanceManager.addInstance(sdkInstance)) {
                Logger.log { "initialise(): SDK instance could not be added, initialisation skipped." }
            } else {
                // The initialisation job is queued before the startup runnable, and both run
                // through the instance's task handler rather than here.
                sdkInstance.taskHandler.execute(
                    Job("INITIALISATION", true, InitialisationTask(sdkInstance, appContext, initialisationHandler, null))
                )
                sdkInstance.taskHandler.executeRunnable(StartupAction(builder, 6, sdkInstance))
                ApplicationLifecycle.register(this)
                // Any failure while logging is caught, so it cannot escape onCreate.
                try {
                    sdkInstance.logger.print(3) { "initialise(): SDK initialisation started" }
                    sdkInstance.logger.print(3) { "initialise(): initialised instance $sdkInstance" }
                    sdkInstance.logger.print(3) { "initialise(): SDK initialisation completed" }
                } catch (t: Throwable) {
                    sdkInstance.logger.print(1, t) { "initialise(): failed to log initialisation details" }
                }
            }
        }
        // Handler() uses the calling thread's Looper, here the main one, so DelayedAction runs on
        // the main thread about 4000 ms later.
        Handler().postDelayed(DelayedAction(6, this), 4000L)

        registerPushListeners()

    }

    /**
     * Makes sure a PushHelper singleton exists, links a DeviceAddListener to the default instance,
     * and adds token and message listeners.
     */
    fun registerPushListeners() {
        // Ensures the push helper singleton exists.
        var pushHelper = PushHelper.instance
        if (pushHelper == null) {
            // The value is read again inside the lock, so two threads that both saw null cannot
            // each create a helper.
            synchronized(PushHelper::class.java) {
                pushHelper = PushHelper.instance
                if (pushHelper == null) {
                    pushHelper = PushHelper()
                }
                PushHelper.instance = pushHelper
            }
        }
        val deviceAddListener = DeviceAddListener()
        val defaultInstance = SdkInstanceManager.defaultInstance
        // Without a default instance the device listener is dropped, but the token and message
        // listeners below are still added.
        if (defaultInstance == null) {
            Logger.log { "Default SDK instance is not initialised, listener not registered." }
        } else {
            InstanceCache.forInstance(defaultInstance).listener = deviceAddListener
        }

        com.moengage.firebase.a_2.a_3.a()
        PushListenerRegistry.tokenListeners.add(PushTokenReceiver)
        com.moengage.firebase.a_2.a_3.a()
        // Each call adds a new PushPayloadListener.
        PushListenerRegistry.messageListeners.add(
            PushPayloadListener(this)
        )
    }

    companion object {
        /**
         * Holds the last token delivered to PushTokenReceiver; it stays null until the first token
         * arrives.
         */
        var pushToken: String? = null
    }
}
