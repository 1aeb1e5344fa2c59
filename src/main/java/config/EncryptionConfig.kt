package config

/** Payload encryption of a request: on or off, the Base64 AES key and its version. */
class EncryptionConfig(@JvmField val enabled: Boolean, @JvmField val key: String?, @JvmField val version: String?)
