/*
 * Copies a file's bytes to a target, creating the target's parent folders first and closing both
 * streams even on failure, and deletes a single file.
 */
package fileutil

import java.io.File
import java.io.IOException

/**
 * File copy and delete.
 */
object FileOps {
    @JvmStatic
    @Throws(IOException::class)
    fun copy(source: File, target: File) {
        target.parentFile?.mkdirs()
        source.inputStream().use { input -> target.outputStream().use { input.copyTo(it) } }
    }

    @JvmStatic
    fun delete(file: File): Boolean = file.delete()
}
