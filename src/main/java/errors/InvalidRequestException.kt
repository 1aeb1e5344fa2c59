/*
 * Unchecked exception carrying a message for a request judged invalid.
 */
package errors

class InvalidRequestException(message: String) : RuntimeException(message)
