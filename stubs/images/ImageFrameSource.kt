// Stand-in (library or SDK internals), reached only from kinds of the merged class app.dispatch2.TaskRunner, which nothing in the app constructs.
package images

/** Feeds one image (RGBA bytes, width x height) to the renderer. */
open class ImageFrameSource {
    @JvmField var image: ByteArray? = null
    @JvmField var width = 0
    @JvmField var height = 0

    open fun setImage(data: ByteArray, width: Int, height: Int) {
        image = data
        this.width = width
        this.height = height
    }
}
