/*
 * Shows one sticker's detail screen, lets the user download it, and then hands the result back.
 * onCreate copies the editor type, style, file name, image size, request code and flags from the
 * arguments. onViewCreated binds the views and registers a connectivity receiver, then picks a
 * data source by editorType: a Room query on PosterSticker or SplicingSticker filtered by
 * fileName, or the free-sticker list. Each source is observed through DownloadUiObserver with its
 * own mode number. A tap on the download button calls startDownload for the item matching
 * editorType, and a later tap on the progress view runs confirmSelection. onDestroyView
 * unregisters the receiver.
 */
package app.sticker.ui

import com.fenvaro.lib.photos.stickershop.R
import com.bumptech.glide.Glide

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.framework.l_2
import androidx.work.impl.a_2
import androidx.work.impl.WorkManagerImpl

import app.download.dao.DownloadDatabaseHolder
import app.download.dao.StickerQueryTask
import app.download.dao.StickerViewModel
import model.BaseItem
import model.DownloadGroupItem
import model.DownloadItem
import model.SplicingItem
import app.shop.ShopManager

import com.fenvaro.lib.photos.download.remote.DownLoadSingleFileWork
import com.fenvaro.lib.photos.stickershop.view.DownLoadProgressView
import com.fenvaro.lib.photos.stickershop.view.DrawableCenterTextView

/**
 * Implements View.OnClickListener itself, so the close button, download button and progress view
 * share one onClick that dispatches on the view id.
 */
class StickerDetailFragment : Fragment(), View.OnClickListener {

    val cacheList: MutableList<Any> = mutableListOf()

    val pendingList: MutableList<Any> = mutableListOf()
    lateinit var rootLayout: ConstraintLayout
    /**
     * onCreate overwrites this with the argument, defaulting to 0, so -1 only remains when there
     * are no arguments at all.
     */
    @JvmField var selectPosition: Int = -1
    lateinit var previewImage: AppCompatImageView
    lateinit var closeButton: AppCompatImageView
    lateinit var downloadProgress: DownLoadProgressView
    lateinit var downloadButton: DrawableCenterTextView

    @JvmField var extraText: String? = null
    /**
     * Shown as percent text when the download button is tapped; at 0 the progress view reads "0%".
     */
    @JvmField var progress: Int = 0
    /**
     * Set to true by startDownload for any status other than 1. While it is true, taps on the
     * button and the progress view return early, and updateDownloadState leaves both views alone.
     */
    @JvmField var downloading: Boolean = false
    /**
     * Passed as both size arguments to l_2.h for the poster and splicing types; onCreate falls
     * back to 2 when the argument is missing.
     */
    var imageSize: Int = 0
    /**
     * onCreate replaces this with the argument, which may be null. A null or unknown value matches
     * no branch in onViewCreated, so no data is observed.
     */
    var editorType: String? = EDITOR_TYPE_FREE
    /**
     * Only "default" and "white" set a background color in onViewCreated; any other value,
     * including null, keeps the layout's own background.
     */
    var styleType: String? = "default"
    /**
     * Bound to the single placeholder of the poster or splicing query. When it is null the
     * parameter is bound as SQL NULL, and "fileName = NULL" matches no rows.
     */
    var fileName: String? = null

    /**
     * Filled from R.string.sticker_download in onViewCreated; updateDownloadState reuses it as the
     * progress view's label in both states.
     */
    var downloadText: String = ""
    var requestCode: Int = -1
    var immersiveStatusBar: Boolean = false
    /**
     * Registered for CONNECTIVITY_ACTION in onViewCreated and unregistered in onDestroyView, both
     * on the host activity.
     */
    var networkReceiver: EventReceiver? = null
    /**
     * Taken from ShopManager when an instance exists. While it is null, confirmSelection never
     * finishes or calls l_2.h and only brings the download button back.
     */
    var userInfo: a_2? = null
    /**
     * Chooses in confirmSelection between finishing with the local path as the activity result and
     * calling l_2.h.
     */
    var finishOnConfirm: Boolean = false

    /**
     * Item for the poster type. Its downloadState is passed to startDownload, and its downloaded
     * flag and localPath are read by confirmSelection, which dereferences it with !! and so needs
     * it set.
     */
    @JvmField var posterItem: DownloadGroupItem? = null
    @JvmField var splicingItem: SplicingItem? = null
    @JvmField var freeItem: DownloadItem? = null
    /** Poster rows already shown; a poster update is applied once this is set. */
    @JvmField var cachedItems: ArrayList<DownloadGroupItem>? = ArrayList()
    /** The free-background rows; the item at selectPosition is the one shown. */
    @JvmField var pendingItems: ArrayList<DownloadItem>? = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_sticker_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        previewImage = view.findViewById(R.id.previewImage)
        closeButton = view.findViewById(R.id.closeButton)
        downloadProgress = view.findViewById(R.id.downloadProgress)
        downloadButton = view.findViewById(R.id.downloadButton)
        rootLayout = view.findViewById(R.id.rootLayout)
        // fitsSystemWindows is only ever set to true here, never cleared, so a true
        // immersiveStatusBar keeps whatever the layout file declares.
        rootLayout.apply {
            if (!immersiveStatusBar) {
                fitsSystemWindows = true
            }
        }
        closeButton.setOnClickListener(this)
        downloadProgress.setOnClickListener(this)
        downloadButton.setOnClickListener(this)

        when (styleType) {
            "default" -> rootLayout.setBackgroundColor(resources.getColor(R.color.sticker_store_default_bg))
            "white" -> rootLayout.setBackgroundColor(resources.getColor(R.color.sticker_store_white_bg))
        }

        // The database and work manager instances are fetched before any receiver or query is set
        // up; without a host activity none of the data sources are observed.
        if (activity != null) {
            val dao = DownloadDatabaseHolder.getInstance(activity!!).dao
            val workManager = WorkManagerImpl.getInstance(activity!!)
            if (activity != null) {
                networkReceiver = EventReceiver(this, 2)
                val intentFilter = IntentFilter().apply {
                    addAction(ConnectivityManager.CONNECTIVITY_ACTION)
                }
                activity!!.registerReceiver(networkReceiver, intentFilter)
            }
            val shopConfig = ShopManager.getInstance()
            if (shopConfig != null) {
                userInfo = shopConfig.userInfo
            }
            downloadText = resources.getString(R.string.sticker_download)

            when {
                EDITOR_TYPE_POSTER.equals(editorType) -> {
                    val viewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(activity!!.application).create(StickerViewModel::class.java)
                    val name = fileName
                    val stickerDao = viewModel.getDownloadDao()
                    // acquire takes the SQL and its argument count, 1 here, so exactly one bind
                    // must follow before the query runs.
                    val query = RoomSQLiteQuery.acquire("SELECT * FROM PosterSticker WHERE fileName = ?", 1)
                    if (name == null) {
                        query.bindNull(1)
                    } else {
                        query.bindString(1, name)
                    }
                    val database = stickerDao.database
                    val tables = arrayOf("PosterSticker")
                    // The query, together with 7, is handed to StickerQueryTask; the splicing
                    // branch passes 10.
                    val task = StickerQueryTask(stickerDao, query, 7)
                    // createLiveData re-runs the task whenever PosterSticker changes, and false
                    // means it is not run inside a transaction. Results reach DownloadUiObserver
                    // in mode 1, bound to the view lifecycle so updates stop when the view is
                    // destroyed.
                    database.invalidationTracker.createLiveData(tables, false, task).observe(viewLifecycleOwner, DownloadUiObserver(this, 1))
                }
                EDITOR_TYPE_SPLICING.equals(editorType) -> {
                    val viewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(activity!!.application).create(StickerViewModel::class.java)
                    val name = fileName
                    val stickerDao = viewModel.getDownloadDao()
                    val query = RoomSQLiteQuery.acquire("SELECT * FROM SplicingSticker WHERE fileName = ?", 1)
                    if (name == null) {
                        query.bindNull(1)
                    } else {
                        query.bindString(1, name)
                    }
                    val database = stickerDao.database
                    val tables = arrayOf("SplicingSticker")
                    val task = StickerQueryTask(stickerDao, query, 10)
                    // Same pattern as the poster branch, but against SplicingSticker with task
                    // value 10 and observer mode 0.
                    database.invalidationTracker.createLiveData(tables, false, task).observe(viewLifecycleOwner, DownloadUiObserver(this, 0))
                }
                // The free type uses the view model's list instead of a hand-built query, observed
                // with mode 2.
                EDITOR_TYPE_FREE.equals(editorType) -> (ViewModelProvider.AndroidViewModelFactory.getInstance(activity!!.application).create(StickerViewModel::class.java)).getFreeStickers()
                    .observe(viewLifecycleOwner, DownloadUiObserver(this, 2))
            }
        }
    }

    /**
     * Status 1 only shows a toast and starts nothing. Any other status sets downloading, and
     * progress then arrives through DownloadUiObserver(this, 3).
     */
    fun startDownload(downloadStatus: Int, item: BaseItem?) {
        if (downloadStatus != 1) {
            downloading = true
            if (item != null) {
                // The work's LiveData is tied to the view lifecycle. With a null item nothing is
                // enqueued, but downloading is still true, so later taps return early.
                DownLoadSingleFileWork.enqueueDownload(activity!!, item)
                    .observe(viewLifecycleOwner, DownloadUiObserver(this, 3))
            }
        } else {
            Toast.makeText(activity!!, "Downloading!", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // The progress view replaces the button before the download starts. Without f.l(activity!!)
            // only the no_network toast is shown.
            R.id.downloadButton -> {
                // Ignores repeated taps while a download runs.
                if (downloading) {
                    return
                }
                if (androidx.work.impl.model.f.l(activity!!)) {
                    downloadProgress.visibility = View.VISIBLE
                    downloadButton.visibility = View.GONE
                    // Shows the last stored progress, for example "0%" before any update has
                    // arrived.
                    downloadProgress.setText("$progress%")
                    if (activity != null) {
                        // Each branch returns once it has started a download. Since editorType
                        // equals at most one constant, at most one item is ever passed to
                        // startDownload.
                        if (EDITOR_TYPE_POSTER.equals(editorType)) {
                            val item = posterItem
                            if (item != null) {
                                startDownload(item.downloadState, item)
                                return
                            }
                        }
                        if (EDITOR_TYPE_SPLICING.equals(editorType)) {
                            val item = splicingItem
                            if (item != null) {
                                startDownload(item.downloadState, item)
                                return
                            }
                        }
                        if (EDITOR_TYPE_FREE.equals(editorType)) {
                            val item = freeItem
                            if (item != null) {
                                startDownload(item.downloadState, item)
                            }
                        }
                    }
                } else {
                    Toast.makeText(activity!!, R.string.no_network, Toast.LENGTH_SHORT).show()
                }
            }
            // Finishes without setting any result.
            R.id.closeButton -> {
                if (activity != null) {
                    activity!!.finish()
                }
            }
            R.id.downloadProgress -> {
                if (downloading) {
                    return
                }

                if (!androidx.work.impl.model.f.k(500L)) {
                    confirmSelection()
                }
            }
            else -> {
            }
        }
    }

    /**
     * Reads downloaded and localPath from the item matching editorType, and !! throws if that item
     * is unset. An editorType matching none leaves downloaded false, so the controls are reset to
     * the download button.
     */
    fun confirmSelection() {
        var path: String? = ""
        var downloaded = false

        if (EDITOR_TYPE_POSTER.equals(editorType)) {
            val item: BaseItem = posterItem!!
            downloaded = item.downloaded
            path = item.localPath
        } else if (EDITOR_TYPE_FREE.equals(editorType)) {
            val item: BaseItem = freeItem!!
            downloaded = item.downloaded
            path = item.localPath
        } else if (EDITOR_TYPE_SPLICING.equals(editorType)) {
            val item: BaseItem = splicingItem!!
            downloaded = item.downloaded
            path = item.localPath
        }
        // Without userInfo, without activity!! or without a finished download, the controls go back to
        // showing the download button.
        if (userInfo == null || activity == null || !downloaded) {
            downloadProgress.visibility = View.GONE
            downloadButton.visibility = View.VISIBLE
        } else if (finishOnConfirm) {
            val intent = Intent()
            // The path may be null when the item has no localPath; it is put under KEY_LOCAL_PATH
            // either way.
            intent.putExtra(KEY_LOCAL_PATH, path)
            activity!!.setResult(
                Activity.RESULT_OK,
                intent
            )
            activity!!.finish()
        } else {
            val activity: FragmentActivity = activity!!
            // free stickers always open the gallery with fixed sizes
            if (EDITOR_TYPE_FREE.equals(editorType)) {
                l_2.h(activity, requestCode, 2, 9)
            } else {
                // Poster and splicing pass imageSize for both size arguments, for example 2 and 2
                // with the default.
                l_2.h(activity, requestCode, imageSize, imageSize)
            }
        }
    }

    companion object {
        private const val KEY_BACKGROUND_TYPE = "key-background-type"
        private const val KEY_SELECT_POSITION = "shop_select_position"
        private const val KEY_GROUP_NAME = "groupName"
        private const val KEY_SHOP_IMAGE = "shop_image_path"
        private const val KEY_EDITOR_TYPE = "shop_editor_type"
        private const val KEY_STYLE_TYPE = "shop_style_type"
        private const val KEY_IMAGE_SIZE = "shop_image_size"
        private const val KEY_REQUEST_CODE = "shop_request_code"
        private const val KEY_IMMERSIVE_STATUS_BAR = "isImmersiveStatusBar"
        private const val KEY_FILE_NAME = "shop_file_name"
        private const val KEY_IS_FROM_EDITOR = "key_is_from_editor"
        /**
         * Result extra for the local path; StickerShopFragment2.onActivityResult reads the same
         * literal "key_local_path".
         */
        private const val KEY_LOCAL_PATH = "key_local_path"

        /**
         * Compared as EDITOR_TYPE_X.equals(editorType), so a null editorType simply yields false
         * instead of throwing.
         */
        private const val EDITOR_TYPE_POSTER = "poster"
        private const val EDITOR_TYPE_SPLICING = "splicing"
        private const val EDITOR_TYPE_FREE = "free"

        @JvmStatic
        fun loadImage(fragment: StickerDetailFragment, url: String?) {
            if (!TextUtils.isEmpty(url)) {
                Glide.with(fragment).`as`(Drawable::class.java).load(url)
                    .error(R.drawable.ic_load_default_bg).into(fragment.previewImage)
            }
        }

        @JvmStatic
        fun updateDownloadState(fragment: StickerDetailFragment, downloaded: Boolean) {
            if (fragment.downloading) {
                return
            }
            if (downloaded) {
                fragment.downloadButton.visibility = View.GONE
                fragment.downloadProgress.setProgress(100)
                fragment.downloadProgress.setText(fragment.downloadText)
                fragment.downloadProgress.background =
                    fragment.resources.getDrawable(R.drawable.detail_progress_selected)
                fragment.downloadProgress.visibility = View.VISIBLE
                return
            }
            fragment.downloadButton.visibility = View.VISIBLE
            fragment.downloadProgress.visibility = View.GONE
            fragment.downloadProgress.setProgress(0)
            fragment.downloadProgress.background = fragment.resources.getDrawable(R.drawable.detail_progress_selected)
            fragment.downloadProgress.setText(fragment.downloadText)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val sharedPreferences =
            context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        sharedPreferences.getBoolean("needUpdate", false)
    }

    /**
     * Arguments override the field defaults. A missing editor type or style becomes null,
     * imageSize falls back to 2 and requestCode to -1, and finishOnConfirm keeps its current value
     * when its key is absent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            it.getInt(Companion.KEY_BACKGROUND_TYPE, 0)
            selectPosition = it.getInt(Companion.KEY_SELECT_POSITION, 0)
            it.getString(Companion.KEY_GROUP_NAME)
            TextUtils.isEmpty(it.getString(Companion.KEY_SHOP_IMAGE))
            editorType = it.getString(Companion.KEY_EDITOR_TYPE)
            styleType = it.getString(Companion.KEY_STYLE_TYPE)
            imageSize = it.getInt(Companion.KEY_IMAGE_SIZE, 2)
            requestCode = it.getInt(Companion.KEY_REQUEST_CODE, -1)
            immersiveStatusBar = it.getBoolean(Companion.KEY_IMMERSIVE_STATUS_BAR, false)
            fileName = it.getString(Companion.KEY_FILE_NAME)
            finishOnConfirm = it.getBoolean(Companion.KEY_IS_FROM_EDITOR, finishOnConfirm)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Unregisters the receiver registered in F0, guarded on both it and activity!! being non-null.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        val activity = activity!!
        if (networkReceiver != null && activity != null) {
            activity.unregisterReceiver(networkReceiver)
        }
    }
}
