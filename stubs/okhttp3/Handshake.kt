// Stand-in for OkHttp's TLS handshake record (okhttp3.Handshake): keeps the peer's certificates.
package okhttp3

import java.security.cert.Certificate

/**
 * Unlike OkHttp's Handshake, it holds no TLS version, cipher suite or local certificates.
 */
class Handshake(val peerCertificates: List<Certificate>)
