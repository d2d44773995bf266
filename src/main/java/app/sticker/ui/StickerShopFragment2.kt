/*
 * Shows a shop grid of sticker posters in two staggered columns, fed either by every PosterSticker
 * row in position order or by one group's poster stickers. onCreate restores settings through
 * restoreArguments from the saved state or from the arguments. onCreateView then picks a light or
 * dark layout from backgroundType, and onViewCreated builds the ShopAdapter and the Glide request,
 * registers a connectivity receiver, and starts observePosters or loadGroup. Both loaders replace
 * posterLiveData while reusing the single stickerObserver, so only one source feeds the grid at a
 * time. Results reach the host activity through finishWithResult or through onActivityResult,
 * which forwards a returned path with posterPosition.
 */
package app.sticker.ui

import com.fenvaro.lib.photos.stickershop.R
import com.bumptech.glide.Glide

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.lifecycle.LiveData
import androidx.room.RoomSQLiteQuery
import androidx.work.impl.WorkManagerImpl

import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import app.collage.ShopAdapter
import app.download.dao.DownloadDao
import app.download.dao.DownloadDatabaseHolder
import app.download.dao.StickerQueryTask
import app.download.dao.StickerViewModel
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.MultiTransformation

import com.bumptech.glide.RequestManager
import com.fenvaro.lib.photos.stickershop.view.RawYRecyclerView

import java.util.ArrayList

class StickerShopFragment2 : Fragment() {

    /**
     * Bundle keys shared by newInstance, onSaveInstanceState and restoreArguments; renaming a
     * string on one side breaks restoring on the other.
     */
    companion object {
        private const val KEY_BACKGROUND_TYPE = "key-background-type"
        private const val KEY_IS_FROM_EDITOR = "key_is_from_editor"
        private const val KEY_BACKGROUND_COLOR = "key_background_color"
        private const val KEY_STYLE_TYPE = "shop_style_type"
        private const val KEY_REQUEST_CODE = "shop_request_code"
        private const val KEY_SET_LOCATION = "isRecycleSetLocation"
        private const val KEY_HOT_POSTER = "isHotPoster"
        private const val KEY_IMMERSIVE_STATUS_BAR = "isImmersiveStatusBar"
        private const val KEY_IS_SHOW_DOWNLOAD = "key_is_show_download_icon"
        private const val KEY_GROUP_NAME = "key-group-name"
        private const val KEY_IMAGE_SIZE = "shop_image_size"
        private const val KEY_IS_FOLLOW_SYSTEM = "key_is_follow_system"
        private const val KEY_POSITION = "key_position"
        private const val KEY_SELECT_POSITION = "selectPosition"
        private const val KEY_SELECT_PATH = "selectPath"

        @JvmStatic
        fun newInstance(
            backgroundType: Int,
            shopStyleType: String?,
            requestCode: Int,
            isHotPoster: Boolean,
            isImmersiveStatusBar: Boolean,
            isShowDownloadIcon: Boolean,
            groupName: String?,
            imageSize: Int,
            isFollowSystem: Boolean
        ): StickerShopFragment2 {
            val fragment = StickerShopFragment2()
            val bundle = Bundle()
            bundle.putInt(KEY_BACKGROUND_TYPE, backgroundType)
            bundle.putBoolean(KEY_IS_FROM_EDITOR, false)
            bundle.putInt(KEY_BACKGROUND_COLOR, Color.WHITE)
            bundle.putString(KEY_STYLE_TYPE, shopStyleType)
            bundle.putInt(KEY_REQUEST_CODE, requestCode)
            bundle.putBoolean(KEY_SET_LOCATION, false)
            bundle.putBoolean(KEY_HOT_POSTER, isHotPoster)
            bundle.putBoolean(KEY_IMMERSIVE_STATUS_BAR, isImmersiveStatusBar)
            bundle.putBoolean(KEY_IS_SHOW_DOWNLOAD, isShowDownloadIcon)
            bundle.putString(KEY_GROUP_NAME, groupName)
            bundle.putInt(KEY_IMAGE_SIZE, imageSize)
            bundle.putBoolean(KEY_IS_FOLLOW_SYSTEM, isFollowSystem)
            // Arguments must be set before the fragment is added so that onCreate can read them.
            fragment.setArguments(bundle)
            return fragment
        }
    }

    /**
     * 0 selects fragment_sticker_shop and 1 selects fragment_sticker_shop_dark in onCreateView.
     */
    var backgroundType: Int = 0
    /**
     * Both loaders return early while this is null, so neither does anything before onViewCreated
     * has built the adapter.
     */
    var adapter: ShopAdapter? = null
    var glideRequestManager: RequestManager? = null
    var backgroundColor: Int = 0
    var styleType: String? = null
    var requestCode: Int = 0
    var immersiveStatusBar: Boolean = false
    /**
     * Set once onActivityResult has returned a poster result. After that, finishWithResult
     * finishes without replacing that result.
     */
    var finishedWithResult: Boolean = false
    val dataList: MutableList<Any> = mutableListOf()
    var imageSize: Int = 2
    var hotPoster: Boolean = false
    var showDownloadIcon: Boolean = true
    var fromEditor: Boolean = false
    var selectPosition: Int = -1
    /**
     * The source stickerObserver is currently attached to; each loader detaches observers from it
     * before replacing it.
     */
    var posterLiveData: LiveData<Any>? = null
    lateinit var recyclerView: RawYRecyclerView
    var workManager: WorkManagerImpl? = null
    /**
     * Sent back as "posterPosition" in onActivityResult; it starts at 0.
     */
    var posterPosition = 0
    var firstLoad = true
    val itemList: MutableList<Any> = mutableListOf()
    var dao: DownloadDao? = null
    /**
     * Handed to recyclerView.setSetLocation in onViewCreated; newInstance stores false.
     */
    var setLocation: Boolean = false
    var networkReceiver: EventReceiver? = null
    /**
     * A single observer instance, so the loaders can detach exactly this object from the old
     * source before attaching it to the new one.
     */
    val stickerObserver: WorkListObserver = WorkListObserver(this, 0)
    var pageIndex: Int = 0


    /**
     * Writes the same keys that restoreArguments reads, so onCreate can rebuild the fragment from
     * the saved state alone; KEY_IS_FOLLOW_SYSTEM is saved as false.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(KEY_BACKGROUND_TYPE, backgroundType)
        outState.putString(KEY_GROUP_NAME, groupName)
        outState.putInt(KEY_IMAGE_SIZE, imageSize)
        outState.putBoolean(KEY_IS_FROM_EDITOR, fromEditor)
        outState.putInt(KEY_BACKGROUND_COLOR, backgroundColor)
        outState.putString(KEY_STYLE_TYPE, styleType)
        outState.putInt(KEY_REQUEST_CODE, requestCode)
        outState.putBoolean(KEY_SET_LOCATION, setLocation)
        outState.putBoolean(KEY_HOT_POSTER, hotPoster)
        outState.putBoolean(KEY_IMMERSIVE_STATUS_BAR, immersiveStatusBar)
        outState.putBoolean(KEY_IS_SHOW_DOWNLOAD, showDownloadIcon)
        outState.putInt(KEY_POSITION, position)
        outState.putBoolean(KEY_IS_FOLLOW_SYSTEM, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Only 0 and 1 have a layout; any other backgroundType yields a null view.
        val rootView: View? = when (backgroundType) {
            0 -> inflater.inflate(R.layout.fragment_sticker_shop, container, false)
            1 -> inflater.inflate(R.layout.fragment_sticker_shop_dark, container, false)
            else -> null
        }
        return rootView
    }


    /**
     * Set by loadGroup even when it is empty, and saved under KEY_GROUP_NAME.
     */
    var groupName: String? = null
    /**
     * Reset to 0 by each loadGroup call and saved under KEY_POSITION.
     */
    var position: Int = 0

    /**
     * Builds the grid, adapter and image request. The data source is set up only when activity!! is
     * non-null.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recyclerView = view.findViewById(R.id.recyclerView)
        glideRequestManager = Glide.with(this)
        val layout: LinearLayout = view.findViewById(R.id.showProgressBar)

        recyclerView.addOnScrollListener(MultiScrollListener(this, 1))

        // Two vertical columns; in a staggered grid the cells in a row may have different heights.
        val gridLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)

        recyclerView.layoutManager = gridLayoutManager

        val context: Context = activity!!
        val requestManager = glideRequestManager
        val items = dataList
        val showIcon = showDownloadIcon
        val shopAdapter = ShopAdapter(1)
        val list = ArrayList<Any>()
        shopAdapter.items = list
        // Set to true first and then overwritten by the fragment's showDownloadIcon on the next
        // lines, so the argument value wins.
        shopAdapter.showDownloadIcon = true
        shopAdapter.inflater = LayoutInflater.from(context)
        shopAdapter.showDownloadIcon = showIcon
        // Seeds the adapter with whatever dataList already holds. addAll copies the elements into
        // the adapter's own list, so later changes to dataList are not seen.
        if (items != null && items.size > 0) {
            list.clear()
            list.addAll(items)
        }
        // Corner radius in pixels for RoundedCorners, read from a dimension resource.
        val dimensionPixelOffset = context.resources.getDimensionPixelOffset(2131166276)
        // CenterCrop runs first, so the corners are rounded on the cropped image rather than on
        // the original.
        val options = RequestOptions().transform(
            MultiTransformation(CenterCrop(), RoundedCorners(dimensionPixelOffset))
        )
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        // Every cell load shares this builder: ic_load_default_bg as both placeholder and error
        // image, plus the crop-and-round transform.
        shopAdapter.requestBuilder = requestManager!!.`as`(Drawable::class.java)
            .placeholder(R.drawable.ic_load_default_bg)
            .error(R.drawable.ic_load_default_bg)
            .apply(options)
        adapter = shopAdapter
        recyclerView.adapter = shopAdapter
        // The adapter holds a reference back to this fragment.
        adapter!!.fragment = this

        recyclerView.setSetLocation(setLocation)

        // Without activity!! no dao, work manager, receiver or query is set up, and the list stays empty.
        if (activity != null) {
            dao = DownloadDatabaseHolder.getInstance(activity!!)
                .dao
            val activity: FragmentActivity = activity!!
            workManager = WorkManagerImpl.getInstance(activity)
            if (activity != null) {
                // This receiver is unregistered in v0 under the same activity!! non-null guard.
                networkReceiver = EventReceiver(this, 1)

                val intentFilter =
                    IntentFilter().apply { addAction(ConnectivityManager.CONNECTIVITY_ACTION) }
                activity!!.registerReceiver(
                    networkReceiver,
                    intentFilter
                )
            }
            // hotPoster chooses the all-posters source. Otherwise the stored group is loaded, and
            // loadGroup only swaps the source when groupName is not empty.
            if (hotPoster) {
                observePosters()
            } else {
                loadGroup(imageSize, groupName)
            }
        }
    }

    /**
     * Serves both the arguments path and the saved-state path; a null bundle leaves every field as
     * it is. Missing keys give fromEditor true, styleType "default", backgroundColor white,
     * imageSize 2 and requestCode -1, while showDownloadIcon and position keep their current
     * values.
     */
    fun restoreArguments(arguments: Bundle?) {
        arguments?.let { bundle ->
            backgroundType = bundle.getInt(KEY_BACKGROUND_TYPE, 0)
            selectPosition = bundle.getInt(KEY_SELECT_POSITION, -1)
            groupName = bundle.getString(KEY_GROUP_NAME)
            fromEditor = bundle.getBoolean(KEY_IS_FROM_EDITOR, true)
            backgroundColor = bundle.getInt(KEY_BACKGROUND_COLOR, Color.WHITE)
            imageSize = bundle.getInt(KEY_IMAGE_SIZE, 2)
            styleType = bundle.getString(KEY_STYLE_TYPE, "default")
            requestCode = bundle.getInt(KEY_REQUEST_CODE, -1)
            setLocation = bundle.getBoolean(KEY_SET_LOCATION, false)
            hotPoster = bundle.getBoolean(KEY_HOT_POSTER, false)
            immersiveStatusBar = bundle.getBoolean(KEY_IMMERSIVE_STATUS_BAR, false)
            showDownloadIcon = bundle.getBoolean(KEY_IS_SHOW_DOWNLOAD, showDownloadIcon)
            position = bundle.getInt(KEY_POSITION, position)
        }

    }

    /**
     * Puts selectPath into a RESULT_OK intent only when result is true and onActivityResult has
     * not already set one; the activity finishes in every case.
     */
    fun finishWithResult(
        selectPath: String?,
        result: Boolean
    ) {
        val activity = activity!!
        if (activity != null) {
            val intent = Intent()
            if (!finishedWithResult && result) {
                intent.putExtra(KEY_SELECT_PATH, selectPath)
                activity.setResult(Activity.RESULT_OK, intent)
            }
            activity.finish()
        }
    }

    /**
     * Switches to the all-posters source. It marks hotPoster, scrolls to the top when items exist,
     * detaches stickerObserver from the previous LiveData, and then observes PosterSticker ordered
     * by position, so the old source no longer delivers to the shared observer.
     */
    fun observePosters() {
        hotPoster = true

        if (dataList != null && dataList.size > 0) {
            recyclerView.smoothScrollToPosition(0)
        }

        val adapter = adapter ?: return
        val liveData = posterLiveData
        val observer = stickerObserver
        if (liveData != null && observer != null) {
            liveData.removeObservers(viewLifecycleOwner)
            posterLiveData!!.removeObserver(observer)
        }

        val factory = ViewModelProvider.AndroidViewModelFactory.getInstance(activity!!.application)
        val viewModel = factory.create(StickerViewModel::class.java)
        val stickerDao = viewModel.getDownloadDao()
        // The query has no parameters, so the argument count is 0 and nothing is bound.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM PosterSticker ORDER BY position", 0)
        val database = stickerDao.database
        val tables = arrayOf("PosterSticker")
        val task = StickerQueryTask(stickerDao, query, 8)
        // Room re-runs the task whenever PosterSticker changes, outside a transaction, with 8
        // passed to StickerQueryTask.
        posterLiveData = database.invalidationTracker.createLiveData(tables, false, task)
        posterLiveData!!.observe(viewLifecycleOwner, observer)
    }

    /**
     * Stores the size and group before anything else, so they are saved even when nothing loads.
     * For example, loadGroup(2, "") resets position and scrolls, but keeps the previous LiveData
     * observed.
     */
    fun loadGroup(imageSize: Int, groupName: String?) {
        this.imageSize = imageSize
        this.groupName = groupName
        hotPoster = false
        position = 0
        if (dataList != null && dataList.size > 0) {
            recyclerView.smoothScrollToPosition(0)
        }
        if (!TextUtils.isEmpty(groupName)) {
            val adapter = adapter ?: return
            val liveData = posterLiveData
            val observer = stickerObserver
            if (liveData != null && observer != null) {
                liveData.removeObservers(viewLifecycleOwner)
                posterLiveData!!.removeObserver(observer)
            }

            val factory = ViewModelProvider.AndroidViewModelFactory.getInstance(activity!!.application)
            val viewModel = factory.create(StickerViewModel::class.java)
            @Suppress("UNCHECKED_CAST")
            posterLiveData = viewModel.getPosterStickers(groupName) as LiveData<Any>
            posterLiveData!!.observe(viewLifecycleOwner, observer)
        }
    }


    /**
     * Acts only on RESULT_OK with non-null data and a matching requestCode. It forwards
     * "key_local_path" as "posterPath" together with posterPosition, sets finishedWithResult,
     * shows the saved toast and finishes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                if (requestCode == this.requestCode) {
                    val path = data.getStringExtra("key_local_path")
                    val activity = activity!!
                    if (activity != null) {
                        finishedWithResult = true
                        val intent = Intent()
                        intent.putExtra("posterPath", path)
                        intent.putExtra("posterPosition", posterPosition)
                        activity.setResult(Activity.RESULT_OK, intent)
                        Toast.makeText(
                            activity.application,
                            activity.resources.getString(R.string.sticker_is_saved),
                            Toast.LENGTH_SHORT
                        ).show()
                        activity.finish()
                    }
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val sharedPreferences =
            context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        sharedPreferences.getBoolean("needUpdate", false)
    }

    /**
     * On a restore, styleType comes from f.b instead of the saved bundle: "white" gives
     * backgroundType 0, "default" gives 1, and any other value keeps the restored backgroundType.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            restoreArguments(savedInstanceState)
            val storeKind = androidx.work.impl.model.f.b
            styleType = storeKind
            if (storeKind == "white") {
                backgroundType = 0
            } else if (storeKind == "default") {
                backgroundType = 1
            }
        } else {
            restoreArguments(arguments)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    /**
     * Unregisters the receiver from F0. This is skipped when either the receiver or activity!! is null.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        val activity = activity!!
        if (networkReceiver != null && activity != null) {
            activity.unregisterReceiver(networkReceiver)
        }
    }


}
