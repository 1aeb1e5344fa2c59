/*
 * Holds only a fixed log tag string and nothing else.
 */
package identity

class UniqueIdHandler {
    val tag = "Core_UniqueIdHandler"
}
