package fileutil

/**
 * Splits a file name into its base name and extension ("photo.jpg" gives "photo" and "jpg").
 */
object FileNames {
    @JvmStatic
    fun baseName(name: String?): String {
        if (name == null) return ""
        val dot = name.lastIndexOf('.')
        return if (dot < 0) name else name.substring(0, dot)
    }

    @JvmStatic
    fun extension(name: String?): String {
        if (name == null) return ""
        val dot = name.lastIndexOf('.')
        return if (dot < 0) "" else name.substring(dot + 1)
    }
}
