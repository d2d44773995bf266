// Stand-in for a network logger's digest helper (not served): hex digest of the text's bytes, null
// when the algorithm is unknown. Only a kind of app.bridge.TypedHolder that nothing in the app
// constructs reaches it.
package logging

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object DigestHelper {
    @JvmStatic
    fun digest(text: String, algorithm: String): String? = try {
        MessageDigest.getInstance(algorithm).digest(text.toByteArray())
            .joinToString("") { "%02x".format(it.toInt() and 0xff) }
    } catch (e: NoSuchAlgorithmException) {
        null
    }
}
