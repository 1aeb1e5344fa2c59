/*
 * Config holders: a log level whose default of 5 lets every line through, and the storage
 * encryption flags.
 */
package configmodel

/** Lines up to [level] are written: 1 error, 2 warn, 3 info, 4 debug, 5 verbose. */
class LogConfig(@JvmField val level: Int = 5)

class StorageEncryptionConfig(@JvmField val isEncryptionEnabled: Boolean)

class StorageSecurityConfig(@JvmField val storageEncryptionConfig: StorageEncryptionConfig)
