package app.sdk.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import config.SdkConfig
import config.SdkInstance
import core.storage.CommonStorage
import core.storage.StorageUtils
import di.InstanceProvider
import instance.InstanceMeta
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import remoteconfig.RemoteConfig
import services.CoordinatedService
import services.Coordinator

@RunWith(RobolectricTestRunner::class)
class SdkHelperTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private fun instance(id: String, appEnabled: Boolean = true) = SdkInstance(InstanceMeta(id, false), SdkConfig(), RemoteConfig(appEnabled))

    @Test fun instanceAccessors() {
        val instance = instance("sdk-acc")
        val helper = SdkHelper(context, instance)
        CommonStorage.getOrCreateInstance(context, instance).storeAppId("sdk-acc")
        assertEquals("sdk-acc", helper.getAppId())
        assertTrue(helper.getInstanceState().isSdkEnabled && helper.isEnabled())
        helper.setToken("tok-1")
        assertTrue(StorageUtils.getSharedPreferences(context, StorageUtils.getPreferenceName(instance.instanceMeta)).all.containsValue("tok-1"))
    }

    @Test fun notEnabledLogs() {
        ShadowLog.clear()
        assertFalse(SdkHelper(context, instance("sdk-off", false)).isEnabled())
        val stored = instance("sdk-stored")
        CommonStorage.getOrCreateInstance(context, stored).preferences.putBoolean("enable_sdk", false)
        assertFalse(SdkHelper(context, stored).getInstanceState().isSdkEnabled)
        assertFalse(SdkHelper(context, stored).isEnabled())
        assertEquals(2, ShadowLog.getLogs().count { it.msg.contains("disabled") })
    }

    @Test fun stringResource() {
        val helper = SdkHelper(context)
        assertEquals("General", helper.getStringResource("moe_default_channel_name"))
        assertNull(helper.getStringResource("no_such_string"))
    }

    @Test fun providerGetBuildsNewService() {
        val coordinator = object : Coordinator {}
        val helper = SdkHelper(InstanceProvider { context }, 8, InstanceProvider { coordinator })
        val (a, b) = helper.get() as CoordinatedService to helper.get() as CoordinatedService
        assertNotSame(a, b)
        assertSame(context, b.context)
        assertSame(coordinator, b.coordinator)
    }

    @Test fun forwarderPostsMessage() {
        var got: Pair<Int, Any>? = null
        ListenerForwarder(ApiManager(Handler(Looper.getMainLooper()) { got = it.what to it.obj; true })).onValue(true)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1 to true, got)
    }
}
