package exceptions

/** The data or the key could not be used. */
class CryptoFailedException(cause: Throwable) : Exception(cause)

/** The cipher is not available on this device. */
class CryptoAlgorithmException(cause: Throwable) : Exception(cause)
