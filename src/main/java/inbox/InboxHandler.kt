package inbox

/** Implemented by the inbox module when it is present. */
interface InboxHandler
