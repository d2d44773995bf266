// Stand-in for Lottie's network cache, whose file methods are package-private; only unreached
// kinds of app.delegate.TaggedDelegate use it.
package lottienet

import com.airbnb.lottie.network.FileExtension
import java.io.File
import java.io.InputStream

class NetworkCache(private val cacheDir: File) {

    fun parentDir(): File {
        if (!cacheDir.isDirectory) cacheDir.mkdirs()
        return cacheDir
    }

    /** Writes the stream to the temporary cache file of the url and returns that file. */
    fun writeTempCacheFile(url: String, stream: InputStream, extension: FileExtension): File {
        val file = File(parentDir(), filenameForUrl(url, extension, true))
        stream.use { input -> file.outputStream().use { input.copyTo(it) } }
        return file
    }

    companion object {
        @JvmStatic
        fun filenameForUrl(url: String, extension: FileExtension, isTemp: Boolean): String {
            val prefix = "lottie_cache_" + url.replace(Regex("\\W+"), "")
            val suffix = if (isTemp) extension.tempExtension() else extension.extension
            val maxLength = 242 - suffix.length
            return (if (prefix.length > maxLength) prefix.substring(0, maxLength) else prefix) + suffix
        }
    }
}
