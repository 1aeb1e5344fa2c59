// Stand-in for OkHttp's connection (okhttp3.internal.connection.RealConnection): keeps its handshake, none before TLS.
package okhttp3.internal.connection

import okhttp3.Handshake

/**
 * Unlike OkHttp's class, it is built straight from a handshake, with no route, socket or pool.
 */
class RealConnection(val handshake: Handshake?)
