// Stand-in for the file-name helpers of app.util3.SharedUtils.showRenameDialog, which nothing in the
// app calls.
package files

object FileNameUtils {
    @JvmStatic
    fun getNameWithoutExtension(path: String): String {
        val name = path.substringAfterLast('/')
        val dot = name.lastIndexOf('.')
        return if (dot > 0) name.substring(0, dot) else name
    }

    @JvmStatic
    fun getExtension(path: String): String? {
        val name = path.substringAfterLast('/')
        val dot = name.lastIndexOf('.')
        return if (dot > 0) name.substring(dot + 1) else null
    }
}
