package layers

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.View
import app.camera.gesture.PlacementInfo
import app.editor2.EditorDocument
import editor.layer.BaseCanvasLayer

/**
 * The stencil cover of the cutout background panel: the stencil's cover picture stretched over
 * the canvas, above the background and the cutout. It is shown only while visible.
 */
class StencilLayer(context: Context, document: EditorDocument?) : BaseCanvasLayer(context, document),
    PlacementInfo {
    private var drawable: Drawable? = null
    private var layerVisibility: Int = View.VISIBLE

    override fun setContent(content: Any?) {
        drawable = content as Drawable?
        onChanged()
    }

    override fun draw(canvas: Canvas) {
        val cover = drawable ?: return
        if (layerVisibility != View.VISIBLE) {
            return
        }
        cover.setBounds(0, 0, bounds.width().toInt(), bounds.height().toInt())
        cover.draw(canvas)
    }

    override fun getVisibility(): Int = layerVisibility

    override fun setVisibility(visibility: Int) {
        layerVisibility = visibility
        onChanged()
    }
}
