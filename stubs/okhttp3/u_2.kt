// Stand-in for OkHttp's MediaType internals (its private constructor and its type/subtype (d) and
// parameter (e) patterns), reached only from app.util3.SharedUtils.parseMediaType, which nothing in
// the app calls.
package okhttp3

import java.util.regex.Pattern

open class u_2(@JvmField val mediaType: String, @JvmField val type: String, @JvmField val parameterNamesAndValues: Array<String?>) {
    companion object {
        private const val TOKEN = "([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)"
        private const val QUOTED = "\"([^\"]*)\""

        @JvmField
        val d: Pattern = Pattern.compile("$TOKEN/$TOKEN")

        @JvmField
        val e: Pattern = Pattern.compile(";\\s*(?:$TOKEN=(?:$TOKEN|$QUOTED))?")
    }
}
