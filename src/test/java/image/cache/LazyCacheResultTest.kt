/*
 * Checks that MemoryCache returns a stored bitmap, gives null for an unknown url and logs whether
 * each lookup found an entry. It also checks that LazyCacheResult returns the certificate chain
 * unchanged when the CacheHolder has no function, and otherwise the function's result for the
 * host.
 */
package image.cache

import android.graphics.Bitmap
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import security.CacheHolder

@RunWith(RobolectricTestRunner::class)
class LazyCacheResultTest {
    @Test
    fun cacheMessageAndCleanedChain() {
        val cache = MemoryCache(config.SdkInstance(instance.InstanceMeta("app", true), config.SdkConfig(), remoteconfig.RemoteConfig()))
        val bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)
        cache.put("u", bitmap)
        assertSame(bitmap, cache.getBitmapFromUrl("u"))
        assertNull(cache.getBitmapFromUrl("v"))
        assertEquals(listOf("u exists - true", "v exists - false"),
            ShadowLog.getLogs().map { it.msg }.filter { "MemoryCache" in it }.map { it.substringAfter("image ") })
        val certs = app.compose.runtime.trustedCerts()
        assertEquals(certs, LazyCacheResult(CacheHolder(null), certs, "h")())
        assertEquals(certs.reversed(), LazyCacheResult(CacheHolder { host, chain -> if (host == "h") chain.reversed() else chain }, certs, "h")())
    }
}
