package com.fenvaro.lib.photos.download.remote

/**
 * The one setting for the address of the download server (sticker, template and asset files).
 * It is read from the system property fenvaro.download.baseUrl; tests may set [baseUrl] directly.
 * It ends with a slash; the paths of the items are appended to it.
 */
object DownloadServer {
    @JvmField
    var baseUrl: String = System.getProperty("fenvaro.download.baseUrl", "")
}
