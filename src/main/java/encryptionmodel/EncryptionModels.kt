package encryptionmodel

/** Whether storage encryption was on when the state was last stored; saved by ordinal. */
enum class StorageEncryptionStatus { DISABLED, ENABLED }

/** Where an instance's data lives; saved by name. */
enum class StorageState { NON_ENCRYPTED, ENCRYPTED }
