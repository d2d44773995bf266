/*
 * Reads an input stream to its end and returns all of its bytes as one padded standard Base64
 * string. It returns null after printing the stack trace of an IOException, and leaves the stream
 * open for the caller.
 */
package com.fenvaro.media.cv.ai.set.internel

import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream

class StreamReader(
    private val inputStream: InputStream
) {
    @OptIn(ExperimentalEncodingApi::class)
    @Suppress("BlockingMethodInNonBlockingContext")
    suspend fun read(): String? {
        return try {
            val stream = ByteArrayOutputStream()
            val buffer = ByteArray(1024)
            var length: Int
            // Copies 1 KB chunks until read returns -1 or 0; a 2500-byte stream arrives as 1024,
            // 1024 and 452 bytes and encodes to 3336 characters.
            while (inputStream.read(buffer, 0, buffer.size).also { length = it } > 0) {
                stream.write(buffer, 0, length)
            }
            Base64.Default.encode(stream.toByteArray())
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }
}
