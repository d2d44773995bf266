package app.gallery.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The loading row at the end of a media list. */
class LoadingViewHolder(view: View) : RecyclerView.ViewHolder(view)
