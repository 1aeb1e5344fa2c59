/*
 * LRU bitmap cache keyed by url.
 */
package image.cache

import android.graphics.Bitmap
import android.util.LruCache
import config.SdkInstance
import logging.Logger

/** Images by url, kept in memory up to an eighth of the heap. */
class MemoryCache(private val sdkInstance: SdkInstance) {
    /**
     * E.g. a 256 MB heap gives a 32 MB budget, and beyond it the least recently used bitmaps are
     * dropped.
     */
    private val cache = object : LruCache<String, Bitmap>((Runtime.getRuntime().maxMemory() / 8).toInt()) {
        override fun sizeOf(key: String, value: Bitmap) = value.byteCount
    }

    fun put(url: String, bitmap: Bitmap) {
        cache.put(url, bitmap)
    }

    /**
     * Mask 7 defaults the level, throwable and tag, so each lookup logs at level 5 under the
     * default tag.
     */
    fun getBitmapFromUrl(url: String): Bitmap? =
        cache.get(url).also { Logger.log(sdkInstance.logger, 0, null, null, LazyCacheResult(this, url, it), 7) }
}
