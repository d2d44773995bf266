// Stand-in for the AI effect server (the remote colorize / portrait-anime image APIs): no server
// here, so it computes the result itself (the picked image with its colours inverted, or for
// "super_resolution" the picture scaled to twice its size) and serves
// it from this machine (127.0.0.1) for the worker to download like the server's result URL.
package com.fenvaro.media.cv.ai.set

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

object AiEffectClient {
    private val results = ConcurrentHashMap<String, ByteArray>()

    private val server: HttpServer by lazy {
        HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { exchange ->
                val body = results.remove(exchange.requestURI.path.removePrefix("/"))
                if (body == null) {
                    exchange.sendResponseHeaders(404, -1)
                } else {
                    exchange.sendResponseHeaders(200, body.size.toLong())
                    exchange.responseBody.write(body)
                }
                exchange.close()
            }
            start()
        }
    }

    /** Sends a base64 image; returns the URL of the coloured image, or null. */
    suspend fun colorize(imageBase64: String): String? = process(imageBase64)

    /** Sends a base64 image and a style; returns the URL of the styled image, or null. */
    suspend fun portraitAnime(imageBase64: String, algoType: String): String? =
        process(imageBase64, algoType == "super_resolution")

    private fun process(imageBase64: String, upscale: Boolean = false): String? {
        val bytes = Base64.getDecoder().decode(imageBase64)
        val source = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return null
        if (upscale) return serve(Bitmap.createScaledBitmap(source, source.width * 2, source.height * 2, true))
        val pixels = IntArray(source.width * source.height)
        source.getPixels(pixels, 0, source.width, 0, 0, source.width, source.height)
        for (i in pixels.indices) pixels[i] = pixels[i] xor 0x00FFFFFF
        return serve(Bitmap.createBitmap(pixels, source.width, source.height, Bitmap.Config.ARGB_8888))
    }

    private fun serve(bitmap: Bitmap): String {
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        val name = UUID.randomUUID().toString() + ".png"
        results[name] = out.toByteArray()
        return "http://127.0.0.1:" + server.address.port + "/" + name
    }
}
