package files

import java.io.File
import java.io.IOException

/** Copies [src] to [dst], creating dst's folder; throws IOException when it fails. */
@Throws(IOException::class)
fun copyFile(src: File, dst: File) {
    dst.parentFile?.let { if (!it.exists() && !it.mkdirs()) throw IOException("Cannot create $it") }
    src.inputStream().use { input ->
        dst.outputStream().use { output -> input.copyTo(output) }
    }
}

/** Deletes [file]; true when it is gone. */
fun deleteFile(file: File): Boolean = !file.exists() || file.delete()
