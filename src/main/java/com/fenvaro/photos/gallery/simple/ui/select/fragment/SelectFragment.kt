package com.fenvaro.photos.gallery.simple.ui.select.fragment

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.fenvaro.photos.gallery.data.MediaRepositoryLoader
import com.fenvaro.photos.gallery.data.QueryMediaByType
import com.fenvaro.photos.gallery.data.bean.MediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The picker screen of [com.fenvaro.photos.gallery.simple.ui.select.CGallerySelectActivity]: a
 * grid of the device's media of "args-media-type" (2 images, 4 videos, else both). Tapping
 * selects up to "args-max-select-count" items; with one allowed the tap returns it at once,
 * otherwise the done button returns the selection as the activity result (data uri and clip data,
 * the items under "args-items", their uris under "key-select-uris").
 */
class SelectFragment : Fragment() {
    private val items = ArrayList<MediaItem>()
    private val selected = ArrayList<MediaItem>()
    private var maxSelectCount = 1
    private var doneButton: Button? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        maxSelectCount = arguments?.getInt("args-max-select-count", 1)?.coerceAtLeast(1) ?: 1
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        if (maxSelectCount > 1) {
            val button = Button(context)
            button.setText(android.R.string.ok)
            button.isEnabled = false
            button.setOnClickListener { deliver(selected) }
            root.addView(button, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            doneButton = button
        }
        val recyclerView = RecyclerView(context)
        recyclerView.layoutManager = GridLayoutManager(context, SPAN_COUNT)
        recyclerView.adapter = GridAdapter()
        root.addView(recyclerView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val mediaType = arguments?.getInt("args-media-type", 1) ?: 1
        val filterOutGif = arguments?.getBoolean("args-filter-out-gif", false) ?: false
        val appContext = requireContext().applicationContext
        viewLifecycleOwner.lifecycleScope.launch {
            val loaded = withContext(Dispatchers.IO) {
                QueryMediaByType(MediaRepositoryLoader(appContext), mediaType).filter {
                    !(filterOutGif && TextUtils.equals(it.mimeType, "image/gif"))
                }
            }
            items.clear()
            items.addAll(loaded)
            ((view as ViewGroup).getChildAt(view.childCount - 1) as RecyclerView).adapter?.notifyDataSetChanged()
        }
    }

    private fun onItemClick(item: MediaItem, position: Int, adapter: RecyclerView.Adapter<*>) {
        if (maxSelectCount == 1) {
            deliver(listOf(item))
            return
        }
        if (selected.remove(item)) {
            adapter.notifyItemChanged(position)
        } else if (selected.size < maxSelectCount) {
            selected.add(item)
            adapter.notifyItemChanged(position)
        }
        doneButton?.isEnabled = selected.isNotEmpty()
    }

    private fun deliver(result: List<MediaItem>) {
        val activity = activity ?: return
        if (result.isEmpty()) return
        val intent = Intent()
        intent.data = result[0].getUri(activity)
        val clipData = ClipData.newRawUri(null, result[0].getUri(activity))
        for (i in 1 until result.size) clipData.addItem(ClipData.Item(result[i].getUri(activity)))
        intent.clipData = clipData
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.putParcelableArrayListExtra("args-items", ArrayList(result))
        intent.putParcelableArrayListExtra("key-select-uris", ArrayList(result.map { it.getUri(activity) }))
        activity.setResult(Activity.RESULT_OK, intent)
        if (arguments?.getBoolean("args-finish-activity", true) != false) {
            activity.finish()
        }
    }

    private inner class GridAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val imageView = ImageView(parent.context)
            val size = parent.width / SPAN_COUNT
            imageView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, if (size > 0) size else ViewGroup.LayoutParams.WRAP_CONTENT)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            return object : RecyclerView.ViewHolder(imageView) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            val imageView = holder.itemView as ImageView
            Glide.with(imageView).load(item.getUri(imageView.context)).into(imageView)
            imageView.alpha = if (selected.contains(item)) SELECTED_ALPHA else 1f
            imageView.setOnClickListener {
                val pos = holder.bindingAdapterPosition
                if (pos != RecyclerView.NO_POSITION) onItemClick(items[pos], pos, this)
            }
        }

        override fun getItemCount(): Int = items.size
    }

    companion object {
        private const val SPAN_COUNT = 4
        private const val SELECTED_ALPHA = 0.5f
    }
}
