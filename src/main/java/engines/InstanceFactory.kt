/*
 * Makes a cipher object by algorithm name, declaring the two checked failures of a javax.crypto
 * lookup.
 */
package engines

import java.security.NoSuchAlgorithmException
import javax.crypto.NoSuchPaddingException

interface InstanceFactory {
    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    fun createCipher(algorithm: String): Any?
}
