/*
 * Defers one of two tasks until invoked: building a log message that says whether a bitmap was
 * cached for a URL, or cleaning a certificate chain for a hostname and returning it as X509
 * certificates. The constructor used fixes the kind code, which picks the branch in invoke.
 */
package image.cache

import android.graphics.Bitmap
import tls.CertificateChainCleaner
import security.CacheHolder
import java.security.cert.Certificate
import java.security.cert.X509Certificate

internal class LazyCacheResult private constructor(
    private val kind: Int,
    private val url: String,
    private val source: Any,
    private val payload: Any?,
) : () -> Any? {
    /**
     * Kind 0 selects the log-message branch.
     */
    constructor(source: MemoryCache, url: String, bitmap: Bitmap?) : this(0, url, source, bitmap)

    constructor(holder: CacheHolder, list: List<Certificate>, url: String) : this(1, url, holder, list)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? = when (kind) {
        0 -> StringBuilder()
            .append("PushBase_8.3.0_MemoryCache getBitmapFromUrl(): Cache for image ")
            .append(url)
            .append(" exists - ")
            .append(payload as? Bitmap != null)
            .toString()

        else -> {
            // The cast holds because only the kind-1 constructor stores a CacheHolder as source.
            val certChainCleaner: CertificateChainCleaner? = (source as CacheHolder).certificateChainCleaner
            val cleanedPeerCertificates = when (certChainCleaner) {
                // With no cleaner, the chain is returned as given.
                null -> payload as List<Certificate>
                else -> certChainCleaner.clean(
                    /* hostname = */ url,
                    /* chain = */ payload as List<Certificate>,
                )
            }

            // Each element is cast, so any certificate that is not X509 throws ClassCastException.
            cleanedPeerCertificates
                .map { it as X509Certificate }
        }
    }
}
