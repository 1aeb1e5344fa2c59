package encrypteddb

import logging.Logger

/** Helper of the encrypted database; only built before its deletion. */
class EncryptedDbHelper(logger: Logger)
