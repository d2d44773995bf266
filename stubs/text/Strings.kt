// Stand-in for a library's string-joining helper; only a kind of app.bridge.TypedHolder that nothing
// in the app constructs reaches it.
package text

object Strings {
    @JvmStatic
    fun concat(builder: StringBuilder, vararg parts: String): String {
        for (part in parts) builder.append(part)
        return builder.toString()
    }
}
