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
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.fenvaro.photos.gallery.data.MediaRepositoryLoader
import com.fenvaro.photos.gallery.data.QueryMediaByType
import com.fenvaro.photos.gallery.data.bean.MediaItem
import app.compat.CompatUtils
import com.fenvaro.camera.makeup.R
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailFragment
import com.fenvaro.photos.gallery.simple.ui.detail.MediaDetailFragment
import com.fenvaro.photos.gallery.simple.ui.media.MediaFragment
import event.MediaResultEvent
import events.MediaSelectionEvent
import livedata.LiveDataHolder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The picker screen of [com.fenvaro.photos.gallery.simple.ui.select.CGallerySelectActivity]: a
 * [MediaFragment] grid of the device's media of "args-media-type" (2 images, 4 videos, else both).
 * From "args-min-select-count" up to "args-max-select-count" items are chosen; with one allowed a
 * tap returns it at once, otherwise a tap opens the item in the detail pager (whose check box
 * selects it) and the done button returns the selection as the activity result (data uri and clip
 * data, the items under "args-items", their uris under "key-select-uris", their file paths under
 * "key-select-paths").
 */
class SelectFragment : MediaFragment() {
    private val selected = ArrayList<MediaItem>()
    private var maxSelectCount = 1
    private var minSelectCount = 1
    private var doneButton: Button? = null

    /** The media grid of [MediaFragment], under a done button when several items may be chosen. */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        maxSelectCount = arguments?.getInt("args-max-select-count", 1)?.coerceAtLeast(1) ?: 1
        minSelectCount = arguments?.getInt("args-min-select-count", 1)?.coerceAtLeast(1) ?: 1
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        if (maxSelectCount > 1) {
            val button = Button(context)
            button.setText(android.R.string.ok)
            button.isEnabled = selected.size >= minSelectCount
            button.setOnClickListener { deliver(selected) }
            root.addView(button, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            doneButton = button
        }
        root.addView(super.onCreateView(inflater, root, savedInstanceState), LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        return root
    }

    override fun loadItems() {
        val mediaType = arguments?.getInt("args-media-type", 1) ?: 1
        val filterOutGif = arguments?.getBoolean("args-filter-out-gif", false) ?: false
        val appContext = requireContext().applicationContext
        viewLifecycleOwner.lifecycleScope.launch {
            val loaded = withContext(Dispatchers.IO) {
                val loader = MediaRepositoryLoader(appContext)
                // The picker shows the device's media as they are now: the index is read again.
                loader.repository.reload()
                QueryMediaByType(loader, mediaType).filter {
                    !(filterOutGif && TextUtils.equals(it.mimeType, "image/gif"))
                }
            }
            showItems(loaded)
        }
    }

    /** The grid's click (W_2 kind 17) on the item at [position]. */
    override fun openItem(view: View, position: Int) {
        val item = getMediaAdapter().getItem(position) as? MediaItem ?: return
        if (maxSelectCount == 1) {
            deliver(listOf(item))
            return
        }
        // With several allowed, the tap opens the detail pager over the shown items; its check box
        // selects (MediaSelectionEvent, below).
        val activity = activity as? AppCompatActivity ?: return
        val detail = MediaDetailFragment()
        detail.arguments = Bundle(arguments ?: Bundle()).apply { putParcelable(BaseDetailFragment.ARGS_ITEMS, item) }
        detail.maxSelectCount = maxSelectCount
        detail.selectedItems.addAll(selected)
        LiveDataHolder.mediaItems.value = android.util.Pair(System.currentTimeMillis(), ArrayList(mediaItems))
        CompatUtils.showFragment(activity, detail, R.id.content_select, MediaDetailFragment::class.java.simpleName, 8)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMediaSelection(event: MediaSelectionEvent) {
        if (event.action == 1) selected.remove(event.item)
        else if (!selected.contains(event.item) && selected.size < maxSelectCount) selected.add(event.item)
        doneButton?.isEnabled = selected.size >= minSelectCount
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun deliver(result: List<MediaItem>) {
        val activity = activity ?: return
        if (result.size < minSelectCount) return
        val intent = Intent()
        intent.data = result[0].getUri(activity)
        val clipData = ClipData.newRawUri(null, result[0].getUri(activity))
        for (i in 1 until result.size) clipData.addItem(ClipData.Item(result[i].getUri(activity)))
        intent.clipData = clipData
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.putParcelableArrayListExtra("args-items", ArrayList(result))
        intent.putParcelableArrayListExtra("key-select-uris", ArrayList(result.map { it.getUri(activity) }))
        intent.putStringArrayListExtra("key-select-paths", ArrayList(result.map { it.path }))
        activity.setResult(Activity.RESULT_OK, intent)
        EventBus.getDefault().post(MediaResultEvent(result[0], tag))
        if (arguments?.getBoolean("args-finish-activity", true) != false) {
            activity.finish()
        }
    }
}
