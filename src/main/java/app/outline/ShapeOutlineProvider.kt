/*
 * Supplies a view outline in one of two modes chosen by the constructor: it follows a
 * ShapeableOutlineTarget's shape, or it draws a rounded rectangle sized from an OutlineHost's view
 * with the adapter's corner radius. The fields source and extra hold different types in each mode,
 * and getOutline casts them according to mode.
 */
package app.outline

import android.graphics.Outline
import android.graphics.Rect
import android.view.View
import android.view.ViewOutlineProvider
import com.fenvaro.lib.photos.editor.view.MultiTypeAdapter
import com.google.android.material.shape.MaterialShapeDrawable
import host.OutlineHost
import shape.ShapeableOutlineTarget

class ShapeOutlineProvider : ViewOutlineProvider {
    // 0: outline follows the shape of a ShapeableImageView, 1: rounded rect over the host's view
    @JvmField
    val mode: Int

    @JvmField
    val source: Any

    @JvmField
    val extra: Any

    constructor(view: ShapeableOutlineTarget) : super() {
        this.mode = 0
        this.source = view
        this.extra = Rect()
    }

    constructor(host: OutlineHost, adapter: MultiTypeAdapter) : super() {
        this.mode = 1
        this.extra = host
        this.source = adapter
    }

    override fun getOutline(view: View, outline: Outline) {
        when (this.mode) {
            0 -> {
                val shapeableImageViewToUse = this.source as ShapeableOutlineTarget
                // With no i the outline is left untouched; otherwise the MaterialShapeDrawable is
                // built once and kept in h, and the reused Rect receives b rounded to whole
                // pixels.
                if (shapeableImageViewToUse.i != null) {
                    if (shapeableImageViewToUse.h == null) {
                        shapeableImageViewToUse.h = MaterialShapeDrawable(shapeableImageViewToUse.i!!)
                    }
                    val rect = this.extra as Rect
                    shapeableImageViewToUse.b.round(rect)
                    shapeableImageViewToUse.h!!.setBounds(rect)
                    shapeableImageViewToUse.h!!.getOutline(outline)
                }
            }

            else -> {
                val host = this.extra as OutlineHost
                // The size comes from host.view, not from the view passed in.
                val width = host.view.width
                val height = host.view.height
                val adapter = this.source as MultiTypeAdapter
                outline.setRoundRect(0, 0, width, height, adapter.cornerRadius)
            }
        }
    }
}
