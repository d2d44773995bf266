package imageload

import com.bumptech.glide.request.RequestOptions

/** Glide request options of the editor's sticker and picture loads. */
class ImageOptions : RequestOptions() {
    companion object {
        @JvmStatic
        fun create(): ImageOptions = ImageOptions()

        /** Options with nothing set: Glide's defaults. */
        @JvmStatic
        fun defaultOptions(): ImageOptions = ImageOptions()
    }
}
