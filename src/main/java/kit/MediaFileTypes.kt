package kit

/** A file type number and MIME type, looked up by upper-cased file extension. */
class MediaFileType(@JvmField val fileType: Int, @JvmField val mimeType: String)

/**
 * The media file type table keyed by upper-cased extension ("PNG", "MP4"). Images are 31 to 36,
 * videos 21 to 30.
 */
object MediaFileTypes {
    @JvmField
    val typeMap: HashMap<String, MediaFileType> = HashMap()

    private fun add(extension: String, fileType: Int, mimeType: String) {
        typeMap[extension] = MediaFileType(fileType, mimeType)
    }

    init {
        add("MPEG", 21, "video/mpeg")
        add("MPG", 21, "video/mpeg")
        add("MP4", 21, "video/mp4")
        add("M4V", 22, "video/mp4")
        add("3GP", 23, "video/3gpp")
        add("3GPP", 23, "video/3gpp")
        add("3G2", 24, "video/3gpp2")
        add("3GPP2", 24, "video/3gpp2")
        add("WMV", 25, "video/x-ms-wmv")
        add("ASF", 26, "video/x-ms-asf")
        add("MKV", 27, "video/x-matroska")
        add("TS", 28, "video/mp2ts")
        add("AVI", 29, "video/avi")
        add("WEBM", 30, "video/webm")
        add("JPG", 31, "image/jpeg")
        add("JPEG", 31, "image/jpeg")
        add("GIF", 32, "image/gif")
        add("PNG", 33, "image/png")
        add("BMP", 34, "image/x-ms-bmp")
        add("WBMP", 35, "image/vnd.wap.wbmp")
        add("WEBP", 36, "image/webp")
    }
}
