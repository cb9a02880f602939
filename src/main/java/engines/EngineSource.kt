/*
 * Both lookups throw NoSuchAlgorithmException or NoSuchPaddingException when the transformation
 * isn't available, rather than returning null.
 */
package engines

import java.security.Provider
import javax.crypto.Cipher

/** Makes javax.crypto ciphers, from the given provider or, when null, the first that has the algorithm. */
class EngineSource {
    fun getInstance(algorithm: String, provider: Provider?): Cipher =
        if (provider == null) Cipher.getInstance(algorithm) else Cipher.getInstance(algorithm, provider)
}
