/*
 * Maps each supported algorithm to the transformation string that Cipher.getInstance takes.
 */
package cipher

enum class CryptographyAlgorithm(@JvmField val transformation: String) {
    AES_256_GCM("AES/GCM/NoPadding")
}
