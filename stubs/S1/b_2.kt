// Stand-in for an obfuscated library's error type (S1.b): a Throwable carrying its message.
package S1

class b_2(message: String?) : Exception(message)
