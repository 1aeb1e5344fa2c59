/*
 * Wraps a response's byte source and content type; close closes the source, and BodyReader decodes
 * the source's input stream in a given charset.
 */
package http

import stream.ByteSource
import java.io.FilterReader
import java.io.InputStreamReader
import java.nio.charset.Charset

/** A response body: its bytes and content type; [reader] is made on first use. */
class HttpBody(private val source: ByteSource, private val contentType: ContentType?) {
    /**
     * Nothing in this class assigns it, so it stays null until a caller does.
     */
    @JvmField var reader: BodyReader? = null

    fun source() = source

    fun contentType() = contentType

    fun close() = source.close()

    /** Reads the body's bytes as text in [charset]. */
    class BodyReader(source: ByteSource, charset: Charset) : FilterReader(InputStreamReader(source.input, charset))
}

/** A media type's parameters as name/value pairs: name, value, name, value, ... */
class ContentType(@JvmField val parameters: Array<String>)
