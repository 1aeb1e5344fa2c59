/*
 * AES-GCM on text, with failures mapped to two exceptions: CryptoAlgorithmException when the
 * transformation is unavailable, and CryptoFailedException for a bad key, IV, input or tag.
 * encrypt prepends a fresh random IV, and decrypt splits it back off.
 */
package crypto

import cipher.CryptographyAlgorithm
import exceptions.CryptoAlgorithmException
import exceptions.CryptoFailedException
import java.security.GeneralSecurityException
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/** AES-GCM on text: the result is Base64 of the 12-byte IV followed by the cipher text and tag. */
object CryptoUtils {
    const val TAG = "Core_CryptoUtils"
    private const val IV_SIZE = 12

    @JvmStatic
    fun encrypt(algorithm: CryptographyAlgorithm, key: ByteArray, text: String): String {
        val iv = ByteArray(IV_SIZE).also { SecureRandom().nextBytes(it) }
        val cipher = cipher(algorithm, Cipher.ENCRYPT_MODE, key, iv)
        // Layout is 12 IV bytes, then the cipher text, then a 16-byte tag, so 5 bytes of text give
        // 33 bytes, which is 44 Base64 characters.
        return Base64.getEncoder().encodeToString(iv + run(cipher, text.toByteArray()))
    }

    @JvmStatic
    fun decrypt(text: String, key: ByteArray): String {
        val data = try {
            // Bad Base64 and input of 12 bytes or fewer both raise IllegalArgumentException, which
            // is rethrown as CryptoFailedException.
            Base64.getDecoder().decode(text).also { require(it.size > IV_SIZE) }
        } catch (e: IllegalArgumentException) {
            throw CryptoFailedException(e)
        }
        // Always AES-GCM, whatever algorithm encrypt was given.
        val cipher = cipher(CryptographyAlgorithm.AES_256_GCM, Cipher.DECRYPT_MODE, key, data.copyOf(IV_SIZE))
        return String(run(cipher, data.copyOfRange(IV_SIZE, data.size)))
    }

    private fun cipher(algorithm: CryptographyAlgorithm, mode: Int, key: ByteArray, iv: ByteArray): Cipher {
        val cipher = try {
            Cipher.getInstance(algorithm.transformation)
        } catch (e: GeneralSecurityException) {
            throw CryptoAlgorithmException(e)
        }
        try {
            // Uses a 128-bit tag; a key array that SecretKeySpec rejects raises
            // IllegalArgumentException, and a key that AES rejects makes init throw.
            cipher.init(mode, SecretKeySpec(key, "AES"), GCMParameterSpec(128, iv))
        } catch (e: GeneralSecurityException) {
            throw CryptoFailedException(e)
        } catch (e: IllegalArgumentException) {
            throw CryptoFailedException(e)
        }
        return cipher
    }

    private fun run(cipher: Cipher, input: ByteArray): ByteArray = try {
        // On decrypt, a wrong key or altered data fails the tag check here.
        cipher.doFinal(input)
    } catch (e: GeneralSecurityException) {
        throw CryptoFailedException(e)
    }
}
