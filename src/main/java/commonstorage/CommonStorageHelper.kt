package commonstorage

/** Helper over the shared common preferences; built once by EncryptionHandler (nothing else is called). */
class CommonStorageHelper(mask: Int)
