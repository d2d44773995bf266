/*
 * Routes callbacks from many UI, ads, billing, consent and media listener interfaces into one
 * object. Each callback casts the shared target field to the type it expects and acts on it, so an
 * instance works only for the callbacks whose cast matches what was stored. The kind code picks a
 * branch in methods that serve two targets: 12 for album taps versus timeline options, 18 for the
 * children fragment versus camera detail, and 25 or 26 in zza_2. The target must be set, by a
 * secondary constructor or by direct assignment, before any callback that casts it runs. Many
 * callbacks have no body or only read kind.
 */
package androidx.work.impl.utils

import actions.ActionAdapter

import adpool.AdsAvailabilityListener
import adpool.AdsSource

import albumcreate.CreateAlbumListener

import albumlist.AlbumItemListener
import albumlist.AlbumSelectionState

import android.app.Application
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.StatFs
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.work.impl.WorkDatabase

import com.android.billingclient.api.ProxyBillingActivityV2
import com.android.billingclient.api.BillingResult
import com.fenvaro.camera.makeup.cam.subfragments.MakeupSubOptionFragment
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.view.CropRotateFragment
import com.fenvaro.lib.photos.editor.widget.TextProgressListener
import com.fenvaro.lib.photos.editor.widget.TextProgressView
import com.fenvaro.photos.gallery.common.lib.ui.album.AlbumFragment
import com.fenvaro.photos.gallery.common.lib.ui.album.CreateAlbumHelper
import com.fenvaro.photos.gallery.common.lib.ui.base.BaseMediaFragment
import com.fenvaro.photos.gallery.common.lib.ui.time.TimeLineFragment
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.home.LibCameraHomeActivity
import com.fenvaro.photos.gallery.simple.ui.children.ChildrenConfirmCallback
import com.fenvaro.photos.gallery.simple.ui.children.ChildrenFragment
import com.fenvaro.photos.gallery.simple.ui.detail.MediaDetailFragment
import com.fenvaro.photos.gallery.simple.ui.detail.camera.CameraConfirmCallback
import com.fenvaro.photos.gallery.simple.ui.detail.camera.CameraDetailFragment
import com.fenvaro.photos.gallery.simple.ui.select.fragment.LaunchCameraAction
import com.fenvaro.photos.gallery.simple.ui.select.fragment.SelectMediaFragment
import com.fenvaro.promotion.ads.admob.interstitial.InterstitialAdsRule
import com.fenvaro.promotion.ads.helper.AdsHelper
import com.google.android.gms.internal.ads.mw
import com.google.android.gms.internal.consent_sdk.I_2
import com.google.android.gms.internal.consent_sdk.J
import com.google.android.gms.internal.consent_sdk.K_2
import com.google.android.material.navigation.NavigationBarView
import com.google.android.material.tabs.TabLayoutMediator

import app.util3.SharedUtils

import kotlinx.coroutines.CompletableDeferred

import app.dialog.SearchInputDialog

import io.reactivex.exceptions.b_2

import app.filter2.SubOptionHost

import app.filter2.MakeupSubOption

import mediaactions.CameraItemListener
import mediaactions.DetailActionListener
import mediaactions.MediaActionListener

import pager.PageListener

import selectmode.SelectModeListener

import storage.StorageCompat

import suboptions.SubOptionListener

import tabconfig.TabConfigurationAdapter

import tabsetup.TabSetupListener

/**
 * Implements every listener at once. Calling a callback whose expected type differs from the
 * stored target fails with ClassCastException, and a null target fails every non-nullable cast.
 */
class CallbackAdapter(@JvmField val kind: Int) : ActivityResultCallback<Any?>, TabSetupListener, TextProgressListener,
    AlbumItemListener, AlbumSelectionState, MediaActionListener, CreateAlbumListener, DetailActionListener,
    SelectModeListener, SubOptionListener, CameraItemListener, AdsAvailabilityListener, mw, J,
    com.google.android.material.internal.g_2, androidx.appcompat.view.menu.MenuBuilder.Callback, PageListener {
    @JvmField
    var target: Any? = null

    /**
     * Sets the target and the branch code in one step.
     */
    constructor(target: Any?, kind: Int) : this(kind) {
        this.target = target
    }

    /**
     * Stores the database as target with kind 0, which matches none of the explicit kind branches
     * in this class.
     */
    constructor(workDatabase: WorkDatabase) : this(0) {
        target = workDatabase
    }

    /**
     * Touch start and stop are ignored; only progress changes affect the crop panel.
     */
    override fun onStartTrackingTouch2() {
    }

    override fun onStopTrackingTouch2() {
    }

    private fun ignoreToggle(enabled: Boolean) {
    }

    private fun ignoreVisibility(visible: Boolean) {
    }

    private fun ignorePosition(position: Int) {
    }

    private fun ignoreView(view: View) {
    }

    private fun ignorePause() {
    }

    private fun ignoreResume() {
    }

    private fun ignoreShow() {
    }

    private fun ignoreHide() {
    }

    private fun ignoreReset() {
    }

    /**
     * Kind 25 builds a consent object from the Application stored in field a of the K_2 target.
     * Kind 26 delegates to an I_2 provider. Any other kind returns field a of the app update
     * target.
     */
    override fun zza_2(): Any? {
        when (this.kind) {
            25 -> {
                val application = (target as K_2).a as Application
                return com.google.android.gms.internal.consent_sdk.g_2(application)
            }
            26 -> {
                val provider = target as I_2?
                if (provider == null) {
                    // A null provider is rejected with IllegalStateException before the delegated
                    // call is made.
                    throw IllegalStateException()
                }
                return provider.zza_2()
            }
            else -> return (target as com.google.android.play.core.appupdate.f).a
        }
    }

    /**
     * Calls k4 on the handler with its own c field, the BANNER name, zero, a fresh empty Bundle
     * and nulls for the rest. It returns the ListenableFuture reached through b.h() on the result.
     */
    override fun zza_7(): com.google.common.util.concurrent.ListenableFuture<*> {
        val handler = target as com.google.android.gms.ads.nonagon.signalgeneration.h
        return handler.k4(handler.c, null, B7.b_2.BANNER.name, null, null, 0, null, Bundle(), null).b.h()
                as com.google.common.util.concurrent.ListenableFuture<*>
    }

    /**
     * Marks the interstitial rule as out of ads. onAdsAvailable sets the same flag back to true,
     * so the flag reflects whichever event came last.
     */
    override fun onAdsExhausted(source: AdsSource) {
        val rule = target as InterstitialAdsRule
        Log.d(rule.logTag(), "InterstitialAdsRule.onAdsExhausted: ")
        rule.adsAvailable = false
    }

    /**
     * Under scoped storage, this shows a toast when the replaced count equals the pending list
     * size. For example, 3 old items with 3 pending shows it, while 2 with 3 does not. It then
     * closes the progress dialog if it is open. Otherwise it leaves select mode first and passes
     * both lists to the view model.
     */
    override fun onMediaReplaced(oldList: List<MediaItem>, newList: List<MediaItem>) {
        val scopedStorage = StorageCompat.isScopedStorage()
        val fragment = target as BaseMediaFragment
        if (scopedStorage) {
            if (oldList.size == fragment.pendingMedia.size) {
                val context = fragment.context
                if (context != null) {
                    // 0 is Toast.LENGTH_SHORT, as in the other toasts here.
                    Toast.makeText(context, 2132018543, 0).show()
                }
            }
            if (fragment.progressDialog().isShowing) {
                fragment.progressDialog().dismiss()
            }
        } else {
            fragment.exitSelectMode()
            fragment.mediaViewModel().replaceMedia(oldList, newList)
        }
    }

    /**
     * Stores the slider value as the rotation and shows it as text. The host is then cast to
     * PhotoEditorActivity. Only when it has a crop controller view does the value reach the crop
     * state, and the reset button is enabled for any nonzero angle: 15 enables it, 0 disables it.
     */
    override fun onProgressChanged2(view: TextProgressView, progress: Int) {
        val panel = target as CropRotateFragment
        panel.rotationValue = progress
        panel.rotationText.text = "" + panel.rotationValue
        val editorHost = panel.editorHost
        if (editorHost != null) {
            val cropView = (editorHost as PhotoEditorActivity).cropControllerView
            if (cropView != null) {
                val state = panel.cropState
                // The fragment's own cropState object is mutated and then passed to the view, so
                // the view receives the new rotation.
                state.rotation = panel.rotationValue
                cropView.updateCropState(state)
                panel.resetButton.isEnabled = panel.rotationValue != 0
                panel.rotationText.text = "" + panel.rotationValue
            }
        }
    }

    /**
     * The select-mode start, finish, select-all and clear callbacks read kind and do nothing else.
     */
    override fun onSelectModeStarted() {
        val currentKind = this.kind
    }

    /**
     * Does nothing when the fragment is detached. Otherwise it checks free space on the data
     * partition before showing the name dialog. The dialog's listener routes input to
     * CreateAlbumHelper through ActionAdapter with code 18.
     */
    override fun onCreateAlbum() {
        val fragment = target as AlbumFragment
        val context = fragment.context
        if (context != null) {
            val helper = CreateAlbumHelper(context, fragment)
            val dataDirectory = Environment.getDataDirectory()
            val fs = StatFs(dataDirectory.path)
            // Converting blockSize to Long makes the product a Long, so large partitions do not
            // overflow Int. For example, 5,000,000 blocks of 4096 bytes gives 19,531 MB and
            // passes. Integer division floors, so 20,971,519 bytes gives 19 MB and shows the
            // toast.
            val blockSize = fs.blockSize.toLong()
            // Free space in MB; creating an album needs at least 20 MB.
            if (fs.availableBlocks * blockSize / 1024 / 1024 < 20L) {
                Toast.makeText(context, 2132017449, 0).show()
            } else {
                val dialog = SearchInputDialog(context)
                dialog.setTitle(2132017285)
                dialog.inputField.setHint(2132018400)
                dialog.listener = ActionAdapter(helper, 18)
                dialog.show()
            }
        }
    }

    override fun onSelectModeFinished() {
        val currentKind = this.kind
    }

    /**
     * Checks that the target is a NavigationBarView and always returns false, so the selection is
     * not reported as handled here.
     */
    override fun onMenuItemSelected(menu: androidx.appcompat.view.menu.MenuBuilder, item: MenuItem): Boolean {
        target as NavigationBarView
        return false
    }

    /**
     * Runs LaunchCameraAction at once when CAMERA is already granted. Otherwise it asks the
     * fragment to request camera permissions. A detached fragment does nothing.
     */
    override fun onCameraClick() {
        val fragment = target as SelectMediaFragment
        val context = fragment.context
        if (context != null) {
            val action: () -> Unit = LaunchCameraAction(fragment)
            val permissions = arrayOf("android.permission.CAMERA")
            val deniedPermissions = ArrayList<String>()
            val permission = permissions[0]
            // 0 is PackageManager.PERMISSION_GRANTED, so any other result counts as denied.
            if (ContextCompat.checkSelfPermission(context, permission) != 0) {
                deniedPermissions.add(permission)
            }
            if (deniedPermissions.size == 0) {
                action.invoke()
            }
            // Both checks read the same list, which does not change between them, so exactly one
            // of the two branches runs.
            if (deniedPermissions.size != 0) {
                fragment.requestCameraPermissions(SelectMediaFragment.CAMERA_PERMISSIONS)
            }
        }
    }

    /**
     * Links the activity's tab layout to the home fragment's view pager. Each tab is configured by
     * TabConfigurationAdapter with code 7 and the centered wrap-content params.
     */
    override fun setupTabs() {
        val activity = target as LibCameraHomeActivity
        // -2 is WRAP_CONTENT for width and height, and gravity 17 is Gravity.CENTER.
        val params = LinearLayout.LayoutParams(-2, -2)
        params.gravity = 17
        val tabLayout = activity.mTabLayout
        val homeFragment = activity.mLibCameraHomeFragment
        val pager = homeFragment.viewPager()
        val configurationAdapter = TabConfigurationAdapter(7, params, activity)
        // attach() throws IllegalStateException if the pager has no adapter yet, so the home
        // fragment's pager must have one before this runs.
        TabLayoutMediator(tabLayout, pager, configurationAdapter).attach()
    }

    /**
     * Selection is membership in the fragment's selectedAlbums collection, which onItemClick and
     * onItemLongClick add to and remove from.
     */
    override fun isSelected(item: AlbumItem): Boolean {
        return (target as AlbumFragment).selectedAlbums.contains(item)
    }

    override fun onPageShown() {
    }

    override fun onPageHidden() {
    }

    /**
     * Completes the deferred held as target, resuming any caller awaiting it. complete returns
     * false and changes nothing if it already completed, so only the first result counts.
     */
    fun deliverBillingResult(result: BillingResult) {
        @Suppress("UNCHECKED_CAST")
        val deferred = target as CompletableDeferred<BillingResult>
        deferred.complete(result)
    }

    override fun onAdsAvailable(source: AdsSource) {
        val rule = target as InterstitialAdsRule
        Log.d(rule.logTag(), "InterstitialAdsRule.onAdsAvailable: ")
        rule.adsAvailable = true
    }

    override fun isSelectMode(): Boolean {
        return (target as AlbumFragment).isSelectMode
    }

    /**
     * Kind 18 ignores the tap. Otherwise, when the camera detail fragment is attached to an
     * activity, a popup is anchored to the tapped view, its menu is inflated, and clicks are
     * routed to the fragment's listener.
     */
    override fun onMoreClick(view: View) {
        when (kind) {
            18 -> {
            }
            else -> {
                val fragment = target as CameraDetailFragment
                val activity = fragment.activity
                if (activity != null) {
                    val popupMenu = PopupMenu(b_2.o(activity), view)
                    popupMenu.inflate(2131689473)
                    popupMenu.setOnMenuItemClickListener(fragment.menuItemClickListener)
                    popupMenu.show()
                }
            }
        }
    }

    override fun onSelectAllChanged(selectAll: Boolean) {
        val currentKind = this.kind
    }

    /**
     * Forwards the billing response code and any result extras to the activity's receiver, if it
     * has one. It logs unexpected outcomes and always finishes the activity.
     */
    override fun onActivityResult(result: Any?) {
        val activityResult = result as ActivityResult
        val activity = target as ProxyBillingActivityV2
        val data = activityResult.data
        val responseCode = com.google.android.gms.internal.play_billing.s_2.b("ProxyBillingActivityV2", data).responseCode
        val receiver = activity.v
        if (receiver != null) {
            // With no result Intent, the receiver gets null extras rather than an empty Bundle.
            receiver.send(responseCode, if (data == null) null else data.extras)
        }
        val resultCode = activityResult.resultCode
        // -1 is Activity.RESULT_OK. Either condition alone triggers the log, so RESULT_OK with
        // response code 1 still logs.
        if (resultCode != -1 || responseCode != 0) {
            com.google.android.gms.internal.play_billing.s_2.e("ProxyBillingActivityV2",
                "Alternative billing only dialog finished with resultCode " + resultCode + " and billing's responseCode: "
                        + responseCode)
        }
        activity.finish()
    }

    /**
     * Kind 12 handles album taps. Other kinds treat the position as an index into the timeline
     * fragment's time options.
     */
    override fun onItemClick(view: View, position: Int) {
        when (kind) {
            12 -> {
                val fragment = target as AlbumFragment
                // In select mode, a tap toggles the album: a present album is removed and an
                // absent one is added. Then only that row is redrawn and the count is refreshed.
                if (fragment.isSelectMode) {
                    val item = fragment.albumAdapter().getAlbum(position)
                    if (item != null) {
                        val contains = fragment.albumCallbacks.isSelected(item)
                        val selectedAlbums = fragment.selectedAlbums
                        if (contains) {
                            selectedAlbums.remove(item)
                        } else {
                            selectedAlbums.add(item)
                        }
                        fragment.albumAdapter().notifyItemChanged(position)
                        fragment.updateSelectionCount()
                    }
                } else {
                    val item = fragment.albumAdapter().getAlbum(position)
                    if (item != null) {
                        // The album is stored as pending before an interstitial is tried. It is
                        // opened here only when no ad is shown.
                        fragment.pendingAlbum = item
                        val activity = fragment.activity
                        if (activity != null) {
                            val application = activity.application
                            val adShown = AdsHelper.getInstance(application).showInterstitialAd(activity, null)
                            fragment.isInterstitialShowing = adShown
                            if (!adShown) {
                                fragment.openAlbum(item)
                            }
                        }
                    }
                }
                return
            }
            else -> {
                // Positions outside 0 until the options size are ignored; position 3 with three
                // options does nothing.
                if (position >= 0) {
                    val fragment = target as TimeLineFragment
                    val timeOptions = fragment.timeOptions
                    if (position < timeOptions.size) {
                        // Publishes the chosen option to the view model before the options are
                        // dismissed.
                        fragment.timeViewModel().selectedTime.value = timeOptions[position]
                        TimeLineFragment.dismissOptions(fragment)
                    }
                }
                return
            }
        }
    }

    override fun onSelectionCleared() {
        val currentKind = this.kind
    }

    override fun isCameraEnabled(): Boolean {
        return (target as SelectMediaFragment).isCameraEnabled()
    }

    /**
     * Both branches ask for confirmation through the shared dialog and differ only in callback:
     * the children fragment's for kind 18, the camera detail's otherwise.
     */
    override fun onDeleteClick() {
        when (kind) {
            18 -> {
                val fragment = target as ChildrenFragment
                val context = fragment.context
                if (context != null) {
                    SharedUtils.showConfirmDialog(context, false, ChildrenConfirmCallback(fragment))
                }
                return
            }
            else -> {
                val fragment = target as CameraDetailFragment
                val context = fragment.context
                if (context != null) {
                    SharedUtils.showConfirmDialog(context, false, CameraConfirmCallback(fragment))
                }
                return
            }
        }
    }

    /**
     * Kind 18 ignores the tap. Otherwise the camera detail fragment's current item, if any, is
     * passed with the fragment to b_2.i.
     */
    override fun onEditClick() {
        when (kind) {
            18 -> {
            }
            else -> {
                val fragment: MediaDetailFragment = target as CameraDetailFragment
                val item = fragment.currentItem()
                if (item != null) {
                    b_2.i(fragment, item)
                }
            }
        }
    }

    /**
     * Passes the new count straight to the select view model.
     */
    override fun onColumnCountChanged(count: Int) {
        (target as SelectMediaFragment).selectViewModel().updateColumnCount(count)
    }

    /**
     * Replaces the pending list with the given items, so earlier calls never accumulate. Under
     * scoped storage the list goes to b_2.g with code 5. Otherwise the view model deletes it and
     * select mode ends.
     */
    override fun onDeleteMedia(mediaList: List<MediaItem>) {
        val fragment = target as BaseMediaFragment
        val pendingMedia = fragment.pendingMedia
        pendingMedia.clear()
        pendingMedia.addAll(mediaList)
        if (StorageCompat.isScopedStorage()) {
            b_2.g(fragment, pendingMedia, 5)
        } else {
            fragment.mediaViewModel().deleteMedia(pendingMedia)
            fragment.exitSelectMode()
        }
    }

    override fun onSubOptionClick(host: SubOptionHost, subOption: MakeupSubOption) {
        // The sub-option is matched by key within the host's list. One that is not present is
        // ignored, and the found index drives the scroll.
        val index = (host.delegate as List<*>).indexOfFirst { (it as MakeupSubOption).key == subOption.key }
        // Only a found key updates the host cache, informs the view model and scrolls. For
        // example, keys a, b, c with b clicked scrolls to index 1.
        if (index != -1) {
            host.cache = subOption
            val fragment = target as MakeupSubOptionFragment
            fragment.makeupViewModel.selectSubOption(subOption)
            fragment.scrollToSubOption(index, true)
        }
    }

    /**
     * Menu mode changes, restores, media changes and page visibility need no work here.
     */
    override fun onMenuModeChange(menu: androidx.appcompat.view.menu.MenuBuilder) {
    }

    override fun onRestoreMedia(mediaList: List<MediaItem>) {
    }

    /**
     * Kind 18 shares the content URIs of every selected child item, skipping items without one.
     * Other kinds share only the camera detail's current item with its MIME type through b_2.F.
     */
    override fun onShareClick() {
        when (kind) {
            18 -> {
                val uris = ArrayList<Uri>()
                val fragment = target as ChildrenFragment
                val context = fragment.context
                if (context != null) {
                    for (item in fragment.selectedItems) {
                        val uri = item.getContentUri(context)
                        if (uri != null) {
                            uris.add(uri)
                        }
                    }
                }
                // Runs even when the fragment is detached, in which case the list is empty.
                b_2.E(fragment, uris)
                return
            }
            else -> {
                val fragment = target as CameraDetailFragment
                val context = fragment.context
                if (context != null) {
                    val item = fragment.currentItem()
                    if (item != null) {
                        b_2.F(fragment, item.getContentUri(context), item.mimeType)
                    }
                }
                return
            }
        }
    }

    /**
     * Only kind 12 reacts. A long press on a selectable album enters select mode with that album
     * selected.
     */
    override fun onItemLongClick(position: Int) {
        when (kind) {
            12 -> {
                val fragment = target as AlbumFragment
                val item = fragment.albumAdapter().getAlbum(position)
                if (item != null) {
                    if (item.isSelectable) {
                        // A long press while already in select mode changes nothing.
                        if (!fragment.isSelectMode) {
                            fragment.isSelectMode = true
                            fragment.showSelectBar(true)
                            // Enabling the back callback lets back presses reach the fragment
                            // while select mode is on.
                            fragment.onBackPressedCallback.isEnabled = true
                            fragment.selectedAlbums.add(item)
                            fragment.updateSelectionCount()
                            val adapter = fragment.albumAdapter()
                            // Rebinds every row, for example rows 0 to 7 for 8 albums, so every
                            // row is redrawn under the new mode.
                            adapter.notifyItemRangeChanged(0, (adapter.albums as ArrayList<*>).size)
                        }
                    } else {
                        // Albums that cannot be selected get a short toast instead.
                        val context = fragment.context
                        if (context != null) {
                            Toast.makeText(context, 2132017976, 0).show()
                        }
                    }
                }
                return
            }
            else -> return
        }
    }

    override fun onMediaChanged(item: MediaItem) {
    }
}
