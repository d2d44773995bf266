/*
 * Shows one sticker group as a two-column staggered grid and returns the chosen sticker to the
 * hosting activity. Settings arrive through the newInstance arguments or the saved state bundle,
 * and onCreate copies them into fields via restoreState. onCreateView picks one of two layouts
 * from backgroundType. onViewCreated builds the ShopAdapter with its Glide request, the download
 * DAO, WorkManager and a connectivity receiver, then calls loadGroup. loadGroup swaps in a
 * StickerViewModel LiveData observed by groupObserver, which rewrites items and the adapter.
 * Results leave through onActivityResult or finishWithResult, each of which sets the activity
 * result and finishes the activity.
 */
package app.sticker.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.Drawable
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
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.lifecycle.LiveData
import androidx.work.impl.WorkManagerImpl

import app.collage.ShopAdapter
import app.download.dao.DownloadDao
import app.download.dao.DownloadDatabaseHolder
import app.download.dao.StickerViewModel
import model.SplicingItem

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.fenvaro.lib.photos.stickershop.view.RawYRecyclerView

import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

open class StickerShopFragment3 : Fragment() {
    /**
     * The LiveData currently observed; loadGroup detaches groupObserver from it before replacing
     * it.
     */
    var groupLiveData: LiveData<List<SplicingItem>>? = null
    /**
     * 0 and 1 select the two layouts in onCreateView; any other value makes onCreateView return
     * null.
     */
    var backgroundType = 0
    var shopRecyclerView: RawYRecyclerView? = null
    var adapter: ShopAdapter? = null
    var containerLayout: LinearLayout? = null
    var requestManager: RequestManager? = null
    var stickerConfig: DownloadDao? = null
    var networkReceiver: EventReceiver? = null
    var workManager: WorkManagerImpl? = null
    var groupName: String? = null
    /**
     * Applied to containerLayout only when it differs from Color.WHITE.
     */
    var backgroundColor = 0
    var styleType: String? = null
    /**
     * Compared with the request code in onActivityResult; restoreState defaults it to -1.
     */
    var requestCode = 0
    /**
     * Filled and cleared in place by ShopObserver; the adapter holds a separate copy in its
     * filterList.
     */
    val items = ArrayList<SplicingItem>()
    /**
     * Set once onActivityResult has delivered a result; after that, finishWithResult sets no
     * result unless forceResult is true.
     */
    var resultSet = false
    /**
     * -1 means no selection; ShopObserver clears it when the selected item's file is missing.
     */
    var selectPosition = -1

    init {
        ArrayList<Any>()
    }

    var firstLoad = true
    val selectedItems = ArrayList<Any>()
    var pageIndex = 0
    var forceResult = false
    var fromEditor = false
    var imageSize = 2
    var setLocation = false
    var immersiveStatusBar = false
    var showDownloadIcon = true
    /**
     * When true, ShopObserver shuffles the list instead of putting hot items first.
     */
    var shuffled = false
    /**
     * Scroll target applied after each list update; it is saved across recreation and reset to 0
     * by loadGroup.
     */
    var position = 0
    var followSystem = false
    var posterPosition = 0
    /**
     * One instance is reused across groups so that loadGroup can remove exactly this observer from
     * the old LiveData.
     */
    val groupObserver = ShopObserver(this, 0)

    companion object {

        // Packs the arguments under the same keys that restoreState reads. The background color is
        // fixed at white and the download icon flag at false; setLocation, position and
        // followSystem are left to the restoreState defaults.
        @JvmStatic
        fun newInstance(
            backgroundType: Int,
            groupName: String?,
            isFromEditor: Boolean,
            imageSize: Int,
            styleType: String?,
            requestCode: Int,
            isImmersiveStatusBar: Boolean,
        ): StickerShopFragment3 {
            val fragment = StickerShopFragment3()
            val bundle = Bundle()
            bundle.putInt("key-background-type", backgroundType)
            bundle.putString("key-group-name", groupName)
            bundle.putBoolean("key_is_from_editor", isFromEditor)
            bundle.putInt("key_background_color", Color.WHITE)
            bundle.putInt("shop_image_size", imageSize)
            bundle.putString("shop_style_type", styleType)
            bundle.putInt("shop_request_code", requestCode)
            bundle.putBoolean("isImmersiveStatusBar", isImmersiveStatusBar)
            bundle.putBoolean("key_is_show_download_icon", false)
            fragment.setArguments(bundle)
            return fragment
        }
    }

    /**
     * Writes the keys restoreState reads, except "selectPosition", so after recreation
     * selectPosition falls back to -1.
     */
    final override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("key-background-type", backgroundType)
        outState.putString("key-group-name", groupName)
        outState.putBoolean("key_is_from_editor", fromEditor)
        outState.putInt("key_background_color", backgroundColor)
        outState.putInt("shop_image_size", imageSize)
        outState.putString("shop_style_type", styleType)
        outState.putInt("shop_request_code", requestCode)
        outState.putBoolean("isRecycleSetLocation", setLocation)
        outState.putBoolean("isImmersiveStatusBar", immersiveStatusBar)
        outState.putBoolean("key_is_show_download_icon", showDownloadIcon)
        outState.putInt("key_position", position)
        outState.putBoolean("key_is_follow_system", followSystem)
    }

    /**
     * A null bundle leaves every field unchanged. Each missing key takes its own default: image
     * size 2, request code -1, style "default", and for followSystem its current value.
     */
    fun restoreState(bundle: Bundle?) {
        if (bundle != null) {
            backgroundType = bundle.getInt("key-background-type", 0)
            selectPosition = bundle.getInt("selectPosition", -1)
            groupName = bundle.getString("key-group-name")
            fromEditor = bundle.getBoolean("key_is_from_editor", true)
            backgroundColor = bundle.getInt("key_background_color", Color.WHITE)
            imageSize = bundle.getInt("shop_image_size", 2)
            styleType = bundle.getString("shop_style_type", "default")
            requestCode = bundle.getInt("shop_request_code", -1)
            setLocation =
                bundle.getBoolean("isRecycleSetLocation", false)
            immersiveStatusBar =
                bundle.getBoolean("isImmersiveStatusBar", false)
            showDownloadIcon =
                bundle.getBoolean("key_is_show_download_icon", true)
            // getInt without a default yields 0 when the key is absent.
            position = bundle.getInt("key_position")
            followSystem =
                bundle.getBoolean("key_is_follow_system", followSystem)
        }
    }

    /**
     * Items left from an earlier view are copied into the new adapter list, so the grid shows them
     * before the LiveData delivers again.
     */
    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        shopRecyclerView = view.findViewById(2131363859)
        requestManager = Glide.with(this)
        containerLayout = view.findViewById(2131363379)
        shopRecyclerView!!.addOnScrollListener(MultiScrollListener(this, 2))
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        shopRecyclerView!!.layoutManager = layoutManager
        val context: Context = activity!!
        val requestManager = this.requestManager
        val items = this.items
        val showDownloadIcon = this.showDownloadIcon
        val shopAdapter = ShopAdapter(2)
        val list = ArrayList<SplicingItem>()
        shopAdapter.filterList = list
        // The true set first is overwritten below by the field value, so the field decides whether
        // the icon shows.
        shopAdapter.showDownloadIcon = true
        shopAdapter.inflater = LayoutInflater.from(context)
        shopAdapter.showDownloadIcon = showDownloadIcon
        if (items.size > 0) {
            list.clear()
            list.addAll(items)
        }
        // Each image is center-cropped, then rounded with a radius taken from a dimension
        // resource.
        val dimensionPixelOffset = context.resources.getDimensionPixelOffset(2131166276)
        val requestOptions = RequestOptions().transform(
            MultiTransformation(CenterCrop(), RoundedCorners(dimensionPixelOffset))
        )
        val windowManager = context.getSystemService("window") as WindowManager
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        shopAdapter.requestBuilder = requestManager!!.`as`(Drawable::class.java).placeholder(2131231723).error(2131231723)
            .apply(requestOptions)
        // Stored before loadGroup runs, because loadGroup observes nothing while adapter is null.
        adapter = shopAdapter
        shopRecyclerView!!.adapter = shopAdapter
        adapter!!.listener = this
        shopRecyclerView!!.setSetLocation(setLocation)
        // Without an attached activity, no DAO, receiver or group load is set up, and
        // networkReceiver stays null.
        if (activity != null) {
            stickerConfig = DownloadDatabaseHolder.getInstance(activity!!).getDao()
            workManager = WorkManagerImpl.getInstance(activity!!)
            if (activity != null) {
                // Registered here and unregistered in v0. Both steps are guarded on activity!!.
                networkReceiver = EventReceiver(this, 3)
                val intentFilter = IntentFilter()
                intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
                activity!!.registerReceiver(networkReceiver, intentFilter)
            }
            // The initial load never shuffles; groupName comes from the arguments or the saved
            // state.
            loadGroup(
                groupName,
                imageSize,
                false
            )
            // White is the default, so only a non-white color changes the container.
            if (backgroundColor != Color.WHITE) {
                containerLayout?.setBackgroundColor(backgroundColor)
            }
        }
    }

    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result that carries data and matches this fragment's own requestCode
        // is handled; localPath may be null and is forwarded unchanged.
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == this.requestCode) {
            val localPath = data.getStringExtra("key_local_path")
            if (activity != null) {
                // resultSet is both stored and sent as splicingClick, and it stops a later
                // finishWithResult from setting its own result unless forceResult is true.
                resultSet = true
                val intent = Intent()
                intent.putExtra("splicingPath", localPath)
                intent.putExtra("posterPosition", posterPosition)
                intent.putExtra("splicingClick", resultSet)
                activity!!.setResult(Activity.RESULT_OK, intent)
                Toast.makeText(
                    activity!!.application,
                    activity!!.resources.getString(2132018575),
                    Toast.LENGTH_SHORT
                ).show()
                activity!!.finish()
            }
        }
    }

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        context.getSharedPreferences(context.packageName, 0).getBoolean("needUpdate", false)
    }

    /**
     * With saved state, followSystem is forced to false after restoring. Otherwise the fragment
     * arguments act as the state.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            restoreState(savedInstanceState)
            followSystem = false
            // On recreation the style comes from a shared value rather than the saved one.
            // backgroundType changes when that value's text matches.
            val sharedStyle = androidx.work.impl.model.f.b
            styleType = sharedStyle
            if (sharedStyle == "white") {
                backgroundType = 0
            } else if (sharedStyle == "default") {
                backgroundType = 1
            }
        } else {
            restoreState(arguments)
        }
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Returning null leaves the fragment without a view, so onViewCreated does not run for
        // other background types.
        if (backgroundType == 0) {
            return inflater.inflate(2131558911, container, false)
        } else if (backgroundType == 1) {
            return inflater.inflate(2131558910, container, false)
        }
        return null
    }

    final override fun onDestroy() {
        super.onDestroy()
    }

    final override fun onDestroyView() {
        super.onDestroyView()
        // This pairs with the registration in onViewCreated; when no receiver was registered,
        // networkReceiver is null and this step is skipped.
        if (networkReceiver != null && activity != null) {
            activity!!.unregisterReceiver(networkReceiver)
        }
    }

    /**
     * Records the shuffle mode, image size and group, and resets the scroll target. It then
     * observes that group's stickers through groupObserver. For example, loadGroup("x", 2, true)
     * scrolls to the top if the list is non-empty and observes group x with shuffling on. With an
     * empty name or no adapter yet, only the fields change; with items present, shopRecyclerView
     * must exist or the !! throws.
     */
    fun loadGroup(groupName: String?, imageSize: Int, shuffled: Boolean) {
        this.shuffled = shuffled
        this.imageSize = imageSize
        this.groupName = groupName
        position = 0
        if (items.size > 0) {
            shopRecyclerView!!.smoothScrollToPosition(0)
        }
        if (!TextUtils.isEmpty(groupName) && adapter != null) {
            val liveData = groupLiveData
            if (liveData != null) {
                // Clears every observer bound to the view lifecycle and also groupObserver, so the
                // old group can no longer rewrite items.
                liveData.removeObservers(viewLifecycleOwner)
                liveData.removeObserver(groupObserver)
            }
            // AndroidViewModelFactory.create builds a new StickerViewModel on every call rather
            // than taking one from a ViewModelStore.
            groupLiveData = ViewModelProvider.AndroidViewModelFactory.getInstance(activity!!.application).create(StickerViewModel::class.java).getSplicingStickers(groupName!!)
            groupLiveData!!.observe(viewLifecycleOwner, groupObserver)
        }
    }

    /**
     * Always finishes an attached activity; a result is set only if the check below passes.
     */
    fun finishWithResult(localPath: String?, splicingClick: Boolean) {
        if (activity != null) {
            val intent = Intent()
            // This reads as (!resultSet && splicingClick) || forceResult. With resultSet false and
            // splicingClick true a result is set; with resultSet true and forceResult false the
            // activity finishes with no new result.
            if (!resultSet && splicingClick || forceResult) {
                intent.putExtra("selectPath", localPath)
                intent.putExtra("splicingClick", false)
                activity!!.setResult(Activity.RESULT_OK, intent)
            }
            activity!!.finish()
        }
    }
}
