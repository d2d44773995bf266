/*
 * Handles taps on a row of the cutout group list: the tapped row becomes the adapter's selection,
 * the owning CutoutFragment switches to that group with its shape index reset to 0, the fragment's
 * shape list scrolls to the group's stored position, and the rows at the adapter's previousIndex
 * and selectedIndex are redrawn.
 */
package app.editor.cutout

import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.fenvaro.lib.photos.editor.R
import com.fenvaro.lib.photos.editor.view.CutoutFragment
import model.ShapeGroup

class CutoutViewHolder(val adapter: CutoutAdapter, view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
    val titleText: AppCompatTextView = view.findViewById(R.id.tv_editor_cutout_title)
    val subtitleText: AppCompatTextView = view.findViewById(R.id.tv_editor_cutout_title_sub)

    init {
        view.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        val adapterPosition: Int = adapterPosition
        // -1 is RecyclerView.NO_POSITION, returned when the row is no longer bound, so such taps
        // are ignored.
        if (adapterPosition != -1) {
            adapter.selectedIndex = adapterPosition
            val cutoutFragment: CutoutFragment? = adapter.fragment as CutoutFragment?
            if (cutoutFragment != null) {
                // This is read before groupIndex is overwritten, and it is negative only when the
                // tapped group comes before the current one.
                val scrollPosition: Int = adapterPosition.compareTo(cutoutFragment.groupIndex)
                cutoutFragment.groupIndex = adapterPosition
                cutoutFragment.shapeIndex = 0
                if (cutoutFragment.shapeTitles != null) {
                    val item: ShapeGroup? = cutoutFragment.shapeGroups.get(adapterPosition)
                    val scroll: Int = item!!.scrollPosition

                    if (scrollPosition < 0) {
                        cutoutFragment.cutoutRecycler.scrollToPosition(scroll)
                    } else {
                        // Moving to the same or a later group targets five items past the stored
                        // position, e.g. a stored 12 scrolls to 17.
                        cutoutFragment.cutoutRecycler.scrollToPosition(scroll + 5)
                    }
                }
            }
            this.adapter.notifyItemChanged(this.adapter.previousIndex)
            this.adapter.notifyItemChanged(this.adapter.selectedIndex)
        }
    }
}
