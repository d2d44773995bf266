package app.binding

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.imageview.ShapeableImageView

/**
 * View binding of a background-sticker cell (layout sticker_background_item): the image and the
 * selection mark over it. kind is the layout variant (5 for that cell).
 */
class BackgroundDao(
    private val rootView: ConstraintLayout,
    @JvmField val kind: Int,
    @JvmField val image: ShapeableImageView,
    @JvmField val selectionMark: AppCompatImageView,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
