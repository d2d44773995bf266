package com.fenvaro.lib.photos.download.remote

/**
 * The settings for the addresses of the download server (sticker, template and asset files).
 * It is read from the system property fenvaro.download.baseUrl; tests may set [baseUrl] directly.
 * It ends with a slash; the paths of the items are appended to it.
 */
object DownloadServer {
    @JvmField
    var baseUrl: String = System.getProperty("fenvaro.download.baseUrl", "")

    /** The CDN address, tried first (fenvaro.download.cdnUrl); the direct address when unset. */
    val cdnUrl: String get() = System.getProperty("fenvaro.download.cdnUrl", baseUrl)

    /** The address used in the region of c_2.b (fenvaro.download.chinaUrl); the direct address when unset. */
    val chinaUrl: String get() = System.getProperty("fenvaro.download.chinaUrl", baseUrl)
}
