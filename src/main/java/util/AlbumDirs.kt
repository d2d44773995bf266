package util

import android.os.Environment
import java.io.File

/**
 * Whether this folder can be listed as an album: an existing folder, and outside the shared
 * Movies folder unless [supportMovies].
 */
fun File.isValidAlbumDir(supportMovies: Boolean): Boolean {
    if (!exists() || !isDirectory) return false
    if (supportMovies) return true
    val movies = File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_MOVIES).absolutePath
    return !(absolutePath == movies || absolutePath.startsWith(movies + File.separator))
}
