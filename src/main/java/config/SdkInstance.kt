/*
 * One SDK instance and its mutable configuration. SdkInstance takes its identity, local config and
 * remote config, and builds its logger and task handler once at construction. SdkConfig starts
 * with storage encryption off, gzip off, the default environment mode and log level 5.
 */
package config

import configmodel.LogConfig
import configmodel.StorageEncryptionConfig
import configmodel.StorageSecurityConfig
import instance.InstanceMeta
import logging.DefaultLogAdapter
import logging.Logger
import push.config.FcmConfig
import push.config.NotificationConfig
import remoteconfig.RemoteConfig
import tasks.TaskHandler

/** One SDK instance: its identity, its config, the remote config, and its own logger and task handler. */
class SdkInstance(
    @JvmField val instanceMeta: InstanceMeta,
    @JvmField val config: SdkConfig,
    @JvmField val remoteConfig: RemoteConfig
) {
    /**
     * The adapter holds the LogConfig object present at this moment, so replacing config.logConfig
     * later does not change this logger.
     */
    @JvmField val logger = Logger(setOf(DefaultLogAdapter(config.logConfig)))
    @JvmField val taskHandler = TaskHandler()
}

class SdkConfig {
    @JvmField var appId = ""
    @JvmField val push = PushConfig()
    @JvmField val environment = Environment()
    /**
     * DbAdapter reads this flag to pick the encrypted or the plain database name.
     */
    @JvmField var storageSecurityConfig = StorageSecurityConfig(StorageEncryptionConfig(false))
    @JvmField var logConfig = LogConfig()
    @JvmField var networkConfig = NetworkConfig(false)

    companion object
}

class PushConfig {
    @JvmField var notificationConfig: NotificationConfig? = null
    @JvmField var fcmConfig: FcmConfig? = null
}

enum class EnvironmentMode { DEFAULT, TEST, LIVE }

class Environment(@JvmField var mode: EnvironmentMode = EnvironmentMode.DEFAULT)

class NetworkConfig(@JvmField val gzipEnabled: Boolean)

/** Whether the SDK is enabled for an instance, as its repository stores it. */
data class InstanceState(val isSdkEnabled: Boolean)
