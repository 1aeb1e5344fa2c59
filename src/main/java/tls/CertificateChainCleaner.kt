package tls

import java.security.cert.Certificate

/** Turns the chain a server sent into the chain that is checked for [hostname]; the caller supplies it. */
fun interface CertificateChainCleaner {
    fun clean(hostname: String, chain: List<Certificate>): List<Certificate>
}
