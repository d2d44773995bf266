// Stand-in for Firebase Crashlytics' string hashing helper (Firebase is not served); only an
// unreached kind of app.imagefilter.FilterStack uses it.
package util

import java.security.MessageDigest

object Hashing {
    /** The SHA-1 of the string's UTF-8 bytes, as lower-case hex. */
    @JvmStatic
    fun hash(value: String): String =
        MessageDigest.getInstance("SHA-1").digest(value.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
}
