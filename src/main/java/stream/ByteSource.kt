package stream

import java.io.Closeable
import java.io.InputStream

/** A source of bytes. */
class ByteSource(@JvmField val input: InputStream) : Closeable by input
