/*
 * Routes callbacks from many unrelated interfaces to one target object, using the integer kind to
 * decide which type the target is cast to and what each call does with it. Each interface method
 * casts target to the type that kind implies, such as a detail, picker, timeline, media-grid or
 * camera fragment, an editor view, an asset-loading service or a provider. It then forwards the
 * event or changes that object's fields. The class keeps no state of its own beyond target and
 * kind. The pair must match, because a call that reaches a cast to the wrong type throws
 * ClassCastException. The companion builds a memoized provider graph in which two instances of
 * this class act as providers.
 */
package androidx.media3.transformer

import adjust.AdjustCallback
import adload.AdLoadListener
import adload.AdLoadResult
import albums.AlbumAdapter
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.PopupMenu
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.viewModelScope
import androidx.media3.common.util.Util
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.camera.makeup.cam.subfragments.MakeupOptionFragment
import com.fenvaro.camera.makeup.cam.subfragments.SubOptionFragment
import com.fenvaro.camera.makeup.cam.widget.OnOptionSelectedListener
import com.fenvaro.camera.makeup.cam.widget.OnTopBarListener
import com.fenvaro.camera.makeup.R
import com.fenvaro.camera.makeup.cam.CameraFragment
import com.fenvaro.camera.makeup.cam.base.CameraController
import com.fenvaro.camera.makeup.cam.base.saveFocusSound
import com.fenvaro.camera.makeup.cam.base.saveHdPreview
import com.fenvaro.camera.makeup.cam.base.saveMediaAutoSave
import com.fenvaro.camera.makeup.cam.base.saveShutterSound
import com.fenvaro.camera.makeup.cam.base.saveTimedBurst
import com.fenvaro.camera.makeup.cam.base.saveTouchCapture
import com.fenvaro.camera.makeup.cam.base.saveVolumeKeyShooting
import com.fenvaro.camera.makeup.sdk.SdkConfigurator
import com.fenvaro.lib.photos.editor.view.EditorAdjustView
import com.fenvaro.lib.photos.editor.view.OnEditorTouchListener
import com.fenvaro.photos.gallery.common.lib.ui.child.ChildMediaFragment
import com.fenvaro.photos.gallery.common.lib.ui.detail.DetailFragment
import com.fenvaro.photos.gallery.common.lib.ui.detail.PrimaryDialogCallback
import com.fenvaro.photos.gallery.common.lib.ui.detail.SecondaryDialogCallback
import com.fenvaro.photos.gallery.common.lib.ui.detail.ShareDialogCallback
import com.fenvaro.photos.gallery.common.lib.ui.picker.AlbumPickerFragment
import com.fenvaro.photos.gallery.common.lib.ui.picker.PickerListFragment
import com.fenvaro.photos.gallery.common.lib.ui.picker.PickerListTransaction
import com.fenvaro.photos.gallery.common.lib.ui.search.SearchFragment
import com.fenvaro.photos.gallery.common.lib.ui.time.TimelineDetailFragment
import com.fenvaro.photos.gallery.common.lib.ui.time.TimelineFragment
import com.fenvaro.photos.gallery.common.lib.viewmodel.FavoriteUpdateBlock
import com.fenvaro.photos.gallery.common.lib.viewmodel.ItemActionBlock
import com.fenvaro.photos.gallery.common.lib.viewmodel.TimelineViewModel
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem
import com.fenvaro.photos.gallery.home.LibFileManagerHomeActivity
import com.fenvaro.photos.gallery.simple.ui.detail.SimpleDetailActivity
import com.fenvaro.photos.gallery.simple.ui.detail.cutout.CutoutFragment
import com.fenvaro.photos.gallery.simple.ui.detail.cutout.CutoutShareCallback
import com.fenvaro.photos.gallery.simple.ui.media.MediaFragment
import com.fenvaro.promotion.ads.helper.AdLoadDispatcher
import com.google.android.gms.internal.ads.HC
import com.google.android.gms.internal.ads.ht
import com.google.android.gms.internal.ads.sx
import com.google.android.gms.internal.ads.yi
import com.google.android.gms.internal.ads.yw
import com.google.android.material.tabs.TabLayoutMediator
import detailactions.DetailActionListener
import detailactions.DetailItemListener
import detailactions.DetailMenuListener
import dialogs.DialogHelper
import model.EditorItem
import com.google.android.material.resources.CancelableFontCallback
import com.google.android.material.internal.CollapsingTextHelper
import com.google.common.util.concurrent.FutureCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.media3.common.ColorInfo
import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import kotlinx.coroutines.flow.MutableStateFlow
import javax.inject.Provider
import dagger.internal.DoubleCheck
import fragments.FragmentTransactions
import gesture.DetailGestureListener
import app.dispatch3.DispatchTask
import kotlinx.coroutines.launch
import listeners.OptionChangeListener
import listeners.SubOptionListener
import mediagrid.MediaClickListener
import mediagrid.MediaGridHost
import mediagrid.MediaItemCallback
import medialist.MediaListListener
import navigation.FragmentNavigation
import optionhost.OptionHost
import options.Option
import options.OptionGroup
import options.SecondaryOption
import options.StickerOption
import options.SubOption
import platform.PlatformFeature
import sharing.ShareHelper
import tabconfig.TabConfiguration
import tabsetup.TabSetupListener

/**
 * Shared callback implementation; [kind] selects which behaviour a call performs on [target].
 */
class W_2(@JvmField val target: Any?, @JvmField val kind: Int) :

    FutureCallback<Any?>,
    AccessibilityViewCommand,
    OnOptionSelectedListener,
    OnTopBarListener,
    SubOptionListener,
    OptionChangeListener,
    OnEditorTouchListener,
    DetailActionListener,
    DetailMenuListener,
    MediaGridHost,
    DetailItemListener,
    MediaItemCallback,
    MediaListListener,
    DetailGestureListener,
    CancelableFontCallback.ApplyFont,
    MediaClickListener,
    yw,
    AdLoadListener,
    TabSetupListener,
    app.listeners.MediaHolderListener,
    Provider<Any> {

    /** The target under the name the adapters and views read it by. */
    @JvmField
    val b: Any? = target

    /**
     * Kind 29 is not 28, so get() on an instance built this way takes the delegating path and
     * returns whatever the Provider from createComponent yields.
     */
    constructor(appUpdateModule: com.google.android.play.core.appupdate.f?) : this(createComponent(appUpdateModule), 29)

    /**
     * Kind 8 matches none of the when branches in this class, so any call on such an instance
     * reaches each method's default branch.
     */
    constructor(sdkConfigurator: SdkConfigurator) : this(sdkConfigurator, 8)

    private fun onHeaderHidden() {}

    private fun clearI() {}

    private fun setFlagN(z: Boolean) {}

    private fun selectQ(i: Int) {}

    /**
     * Kind 19 (the pages of a BaseDetailFragment): once the current item's image loaded or failed,
     * the activity's postponed enter transition starts.
     */
    fun onDetailImageLoaded(item: MediaItem) {
        val fragment = target as com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailFragment
        // Only the page showing the current item may start the transition: loads finishing on
        // neighbouring pages are ignored, and comparison is by equals.
        if (fragment.getCurrentItem() == item) {
            // When the fragment is detached, activity is null and nothing happens, so the
            // postponed transition stays pending.
            fragment.activity?.startPostponedEnterTransition()
        }
    }

    /** Kind 19: a page's video stopped, so the detail screen leaves full screen. */
    fun onDetailVideoStopped() {
        (target as com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailFragment).applyFullScreenMode(false)
    }

    /** Kind 17 (the media grid of MediaFragment): thumbnails load through the fragment's Glide manager. */
    override fun provideRequestManager(): com.bumptech.glide.RequestManager =
        com.bumptech.glide.Glide.with(target as androidx.fragment.app.Fragment)

    /** Kind 17: the grid takes its alternate (selectable) cells while the fragment is in select mode. */
    override fun useAlternateLayout(): Boolean = (target as MediaFragment).isSelectMode()

    private fun selectS(i: Int) {}

    private fun selectU(i: Int) {}

    private fun resetW() {}

    private fun resetX() {}

    /**
     * Kind 18 ends the activity through its exit transition; every other kind treats target as a
     * DetailGestureListener and forwards the call, and a null target makes it a no-op.
     */
    override fun onFinish() {
        when (kind) {
            18 -> (target as SimpleDetailActivity).finishAfterTransition()
            else -> (target as DetailGestureListener?)?.onFinish()
        }
    }

    override fun onListChanged(oldList: List<MediaItem>, newList: List<MediaItem>) {}


    /**
     * The asset-loading future failed, so the cause is wrapped as an asset-loader ExportException
     * with code 2000 and handed to the service's d.e; onSuccess reports its own failures the same
     * way with code 1000.
     */
    override fun onFailure(e1: Throwable) {
        (target as X_2).d.e(ExportException.createForAssetLoader(e1, 2000))
    }


    /**
     * Only kind 14 reacts. When PlatformFeature is enabled, the current item goes to b_2.C as a
     * one-element list; otherwise a primary dialog is shown. With no current item or no context,
     * nothing happens.
     */
    override fun onPlayRequested() {
        when (kind) {
            14 -> {
                val fragment = target as DetailFragment
                if (PlatformFeature.isEnabled()) {
                    fragment.getCurrentItem()?.let { item -> 
                        io.reactivex.exceptions.b_2.C(fragment, arrayListOf(item)) 
                    }
                } else {
                    fragment.context?.let { context -> 
                        DialogHelper.showPrimaryDialog(context, PrimaryDialogCallback(fragment)) 
                    }
                }
            }
        }
    }

    override fun onEmpty() {}

    override fun onEmptyF() {}

    /**
     * Other kinds ignore the request; for kind 14 the dialog needs a context, so a detached
     * fragment shows nothing.
     */
    override fun onPauseRequested() {
        when (kind) {
            14 -> {
                val fragment = target as DetailFragment
                fragment.context?.let { context -> 
                    DialogHelper.showSecondaryDialog(context, SecondaryDialogCallback(fragment)) 
                }
            }
        }
    }


    /**
     * indexOf compares by equals and returns the first match, or -1 when the item is not in
     * mediaItems.
     */
    override fun indexOfItem(item: MediaItem): Int {
        val albumDetail = target as MediaFragment
        return albumDetail.mediaItems.indexOf(item)
    }


    /**
     * Builds tab layout parameters and binds the activity's tab layout to the home fragment's
     * pager; attach() requires the pager to already have its adapter, so this must run after the
     * pager is set up.
     */
    override fun setupTabs() {
        val activity = target as LibFileManagerHomeActivity
        val params = LinearLayout.LayoutParams(-2, -2).apply { 
            gravity = 17 
        }
        val layout = activity.mTabLayout
        val pager = activity.fileManagerHomeFragment.getViewPager()
        TabLayoutMediator(
            layout,
            pager,
            TabConfiguration(8, params, activity)
        ).attach()
    }

    /**
     * No album is ever reported as selected here.
     */
    override fun isAlbumSelected(item: AlbumItem) = false
    override fun getRequestBuilder(): com.bumptech.glide.RequestBuilder<*> = (target as MediaFragment).mRequestBuilder
    override fun isSelectionMode(): Boolean = (target as MediaFragment).selectionModeEnabled


    /**
     * Stores the touched item and int value in the slot that matches the view's currentType,
     * marking it pending and uncommitted, then applies that value through adjustCallback.
     */
    override fun onEditorTouch(eventType: Int, event: EditorItem) {
        val view = target as EditorAdjustView
        // Types 0, 1, 2 and 3 map to the first, second, third and fourth slots; any other type
        // stores nothing.
        when (view.currentType) {
            0 -> {
                // With no adjustCallback, the slot's fields stay as they were and nothing is
                // applied.
                view.adjustCallback?.let { d ->
                    view.firstPending = true
                    view.firstCommitted = false
                    view.firstItem = event
                    view.firstValue = eventType
                    d.applyFirst(eventType)
                }
            }
            1 -> {
                view.adjustCallback?.let { d ->
                    view.secondPending = true
                    view.secondCommitted = false
                    view.secondItem = event
                    view.secondValue = eventType
                    d.applySecond(eventType)
                }
            }
            3 -> {
                view.adjustCallback?.let { d ->
                    view.fourthPending = true
                    view.fourthCommitted = false
                    view.fourthItem = event
                    view.fourthValue = eventType
                    d.applyFourth(eventType)
                }
            }
            2 -> {
                view.adjustCallback?.let { d ->
                    view.thirdPending = true
                    view.thirdCommitted = false
                    view.thirdItem = event
                    view.thirdValue = eventType
                    d.applyThird(eventType)
                }
            }
        }
        // Runs for every type, including unmatched ones, so after any editor touch no option in
        // the adapter stays selected.
        view.optionAdapter.setSelectedPosition(-1)
    }

    override fun isFastScrollEnabled(): Boolean = (target as MediaFragment).canFastScroll()


    /**
     * Accessibility command for a drawer: it closes the given drawer view with animation only when
     * that drawer is open and its lock mode is not 2.
     */
    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        val drawerLayout = target as DrawerLayout
        if (drawerLayout.isDrawerOpen(view) && drawerLayout.getDrawerLockMode(view) != 2) {
            drawerLayout.closeDrawer(view, true)
            // Returning true reports the command as handled; false leaves it unhandled.
            return true
        }
        return false
    }

    /**
     * Every position is accepted.
     */
    override fun acceptPosition(i: Int) = true

    override fun getSpanCount(): Int {
        val layoutManager = (target as MediaFragment).gridLayoutManager
        // The grid has no layout manager before setup, so the span count reads as 0 rather than
        // failing.
        return layoutManager?.spanCount ?: 0
    }

    /**
     * Receives the decoded image and describes it as a raw-image Format, sized from the bitmap and
     * using the full-range sRGB colour info; for example, a 4000x3000 bitmap gives width 4000 and
     * height 3000.
     */
    override fun onSuccess(o1: Any?) {
        val bitmap = o1 as Bitmap
        val service = target as X_2
        // Sets the service's i field to 50 before the format is reported.
        service.i = 50
        val builder = Format.Builder()
            .setHeight(bitmap.height)
            .setWidth(bitmap.width)
            .setSampleMimeType(MimeTypes.IMAGE_RAW)
            .setColorInfo(ColorInfo.SRGB_BT709_FULL)
        val info = builder.build()
        // The SDK check comes first because Bitmap.hasGainmap exists only from API 34, and &&
        // stops before calling it on older releases. The task receives the JPEG_R variant only
        // when the service's e flag is also set.
        val infoToPass = if (service.e && Util.SDK_INT >= 34 && bitmap.hasGainmap()) {
            info.buildUpon().setSampleMimeType(MimeTypes.IMAGE_JPEG_R).build()
        } else info

        try {
            // d.b always receives the plain raw-image format, while the submitted task gets
            // infoToPass, which may differ from it.
            service.d.b(2, info)
            // The bitmap and chosen format are handed to the service's executor as a DispatchTask
            // with kind 5. A RuntimeException from either step, including a rejected submission,
            // is reported instead of propagating.
            service.f.submit(DispatchTask(this, 5, bitmap, infoToPass))
        } catch (e2: RuntimeException) {
            service.d.e(ExportException.createForAssetLoader(e2, 1000))
        }
    }

    /**
     * Holds the target's lock while passing the result on, and o takes the same lock, so the two
     * calls into o1 never run at the same time on one target.
     */
    override fun b(o1: Any?) {
        val bannerAd: HC = target as yi
        val ad = o1 as com.google.android.gms.ads.nonagon.signalgeneration.p_2
        synchronized(bannerAd) {
            bannerAd.o1(ht(ad, 19))
        }
    }

    /**
     * Kind 15 never shows a detail; every other kind allows it only while the MediaFragment is in
     * select mode.
     */
    override fun canShowDetail(): Boolean {
        return when (kind) {
            15 -> false
            else -> (target as MediaFragment).isInSelectMode()  
        }
    }

    /**
     * Kind 14 builds the detail popup only when both the activity and a current item exist, so a
     * detached fragment or an empty list shows nothing.
     */
    override fun showPopupMenu(view: View) {
        when (kind) {
            14 -> {
                val fragment = target as DetailFragment
                fragment.activity?.let { context ->
                    fragment.getCurrentItem()?.let { item ->
                        val wrapper = io.reactivex.exceptions.b_2.o(context)
                        val popup = PopupMenu(wrapper, view).apply {
                            inflate(fragment.getMenuRes(item))
                            setOnMenuItemClickListener(fragment.menuItemClickListener)
                        }
                        val menu = popup.menu
                        // This entry is visible only when more than one media item is loaded; with
                        // one item it is hidden.
                        menu.findItem(2131362186).isVisible = fragment.mediaItems.size > 1
                        // Keeps the address MenuItem on the fragment. Its title depends on whether
                        // the item has an address, and TextUtils.isEmpty treats both null and ""
                        // as having none.
                        fragment.addressMenuItem = menu.findItem(2131362173)
                        if (!TextUtils.isEmpty(item.address)) {
                            fragment.addressMenuItem?.title = fragment.getString(2132018378)
                        } else {
                            fragment.addressMenuItem?.title = fragment.getString(2132018602)
                        }
                        popup.show()
                    }
                }
            }
            else -> {
                // Any kind other than 14 treats target as a CutoutFragment, whose popup resource
                // is chosen by mode: 0 gives one menu, any other mode the other.
                val fragment = target as CutoutFragment
                fragment.activity?.let { context ->
                    PopupMenu(io.reactivex.exceptions.b_2.o(context), view).apply {
                        inflate(if (fragment.mode == 0) 2131689473 else 2131689475)
                        setOnMenuItemClickListener(fragment.menuItemClickListener)
                    }.show()
                }
            }
        }
    }

    /**
     * Only kind 14 reacts; the current item is wrapped in a one-element list and updated by
     * FavoriteUpdateBlock in viewModelScope, so the update is cancelled if the view model is
     * cleared.
     */
    override fun onFavoriteChanged(z: Boolean) {
        when (kind) {
            14 -> {
                val fragment = target as DetailFragment
                fragment.getCurrentItem()?.let { item ->
                    val viewModel = fragment.getViewModel()
                    val list = arrayListOf(item)
                    viewModel.viewModelScope.launch(block = FavoriteUpdateBlock(viewModel, list, z, null, null))
                }
            }
        }
    }

    override fun onOptionSelected(option: Option, position: Int) {
        // Any Option that is not a SecondaryOption fails this cast.
        val secondary = option as SecondaryOption
        val panel = target as MakeupOptionFragment
        // A negative position skips scrolling, but the option is still stored as selected.
        if (position >= 0) {
            val rv = panel.viewBinding.recyclerView as RecyclerView
            rv.smoothScrollToPosition(position)
        }
        val viewModel = panel.getViewModel()
        // Retry until the selected option is replaced atomically.
        var selectedOption: MutableStateFlow<Any?>
        var current: Any?
        do {
            selectedOption = viewModel.selectedOption
            current = selectedOption.value
        } while (!selectedOption.compareAndSet(current, secondary))
    }

    /** Kind 5 is the camera screen's top bar: a control's choice is stored in the camera settings. */
    override fun onTopBarOptionChanged(id: Int, value: Int) {
        if (kind != 5) return
        val settings = (target as CameraFragment).settingsViewModel
        // Boolean settings treat any nonzero value as on, so 2 stores true, while the timer and
        // ratio keys store the raw value.
        val on = value != 0
        // Settings are written asynchronously in the settings view model's scope; an id not listed
        // here changes nothing.
        settings.viewModelScope.launch {
            when (id) {
                R.id.top_bar_flash -> settings.set(CameraController.KEY_SCREEN_FLASH, on)
                R.id.top_bar_timer -> settings.set(CameraController.KEY_TIMER_SECONDS, value)
                R.id.top_bar_ratio -> settings.set(CameraController.KEY_PREVIEW_RATIO, value)
                R.id.top_bar_burst -> settings.setBurstEnabled(on)
                R.id.setting_shutter_sound -> settings.saveShutterSound(on)
                R.id.setting_timed_burst -> settings.saveTimedBurst(on)
                R.id.setting_focus_sound -> settings.saveFocusSound(on)
                R.id.setting_touch_capture -> settings.saveTouchCapture(on)
                R.id.setting_volume_key_shooting -> settings.saveVolumeKeyShooting(on)
                R.id.setting_hd_preview -> settings.saveHdPreview(on)
                R.id.setting_media_auto_save -> settings.saveMediaAutoSave(on)
            }
        }
    }

    override fun onItemClick(view: View, position: Int) {
        when (kind) {
            15 -> {
                val picker = target as AlbumPickerFragment
                // A position with no album returns at once.
                val item = picker.mAlbumAdapter.getAlbum(position) ?: return
                // In pick-album-only mode the tapped album becomes the activity result and the
                // activity finishes; otherwise the album's media list opens inside the picker.
                if (!picker.pickAlbumOnly) {
                    picker.selectedAlbum = item
                    // The listShown guard means a tap while the list is already open only updates
                    // selectedAlbum.
                    if (!picker.listShown) {
                        picker.listShown = true
                        picker.backPressedCallback.isEnabled = true
                        // The list fragment is created on first use and reused afterwards, with
                        // its album swapped and reload() called.
                        if (!picker.listFragmentCreated) {
                            picker.mPickerListFragment = PickerListFragment().apply {
                                arguments = picker.arguments
                                initialPosition = -1
                                album = picker.selectedAlbum
                                mediaType = picker.mediaType
                            }
                            picker.listFragmentCreated = true
                        } else {
                            picker.mPickerListFragment.apply {
                                album = item
                                mediaType = picker.mediaType
                                reload()
                            }
                        }
                        // Clearing and refilling from selectedItems carries the picker's current
                        // selection into whichever album list is shown.
                        picker.mPickerListFragment.mediaItems.apply {
                            clear()
                            addAll(picker.selectedItems)
                        }
                        FragmentTransactions.commit(picker.childFragmentManager, true, PickerListTransaction(picker))
                        picker.mTitle.text = item.getDisplayName(picker.mTitle.context)
                        picker.mCancelBtn.setImageResource(2131230989)
                    }
                } else {
                    val intent = Intent().apply { putExtra("key-result-pick-album", item) }
                    picker.activity?.setResult(-1, intent)
                    picker.activity?.finish()
                }
            }
            16 -> {
                // Kind 16 checks both bounds; with three timeline entries, position 3 or -1 is
                // ignored.
                if (position >= 0) {
                    val fragment = target as TimelineFragment
                    if (position < fragment.timeLocationItems.size) {
                        val item = fragment.timeLocationItems[position] as TimeLocationItem
                        (fragment.viewModelLazy.value as TimelineViewModel).selectedItem.value = item
                        val activity = fragment.activity
                        // Navigation happens only when the activity is an AppCompatActivity; otherwise
                        // only the selected item is updated.
                        if (activity != null && activity is AppCompatActivity) {
                            val dialog = TimelineDetailFragment().apply { arguments = fragment.arguments }
                            FragmentNavigation.replaceFragment(
                                activity,
                                dialog,
                                2131362236,
                                TimelineDetailFragment::class.simpleName,
                                24
                            )
                        }
                    }
                }
            }
            else -> {
                val fragment = target as MediaFragment
                // A MediaFragment ignores clicks while clickDisabled is set. In select mode a
                // click toggles the item; otherwise the position is recorded before openItem runs.
                if (!fragment.clickDisabled) {
                    if (fragment.isInSelectMode()) MediaFragment.toggleSelection(fragment, position)
                    else {
                        fragment.clickedPosition = position
                        fragment.openItem(view, position)
                    }
                }
            }
        }
    }

    override fun onRefresh() {
        when (kind) {
            // Only kind 14 refreshes; other kinds ignore the call.
            14 -> (target as DetailFragment).refresh()
        }
    }


    override fun apply(typeface: Typeface) {
        val textHelper = target as CollapsingTextHelper
        // Recalculates only when the typeface actually changes.
        textHelper.setExpandedTypeface(typeface)
    }

    override fun onShareRequested() {
        when (kind) {
            14 -> {
                // Kind 14 passes the fragment's shareOption to the share sheet, while a
                // CutoutFragment always passes false; both need a context.
                val fragment = target as DetailFragment
                fragment.context?.let { context -> 
                    ShareHelper.show(context, fragment.shareOption, ShareDialogCallback(fragment)) 
                }
            }
            else -> {
                val fragment = target as CutoutFragment
                fragment.context?.let { context -> 
                    ShareHelper.show(context, false, CutoutShareCallback(fragment)) 
                }
            }
        }
    }

    override fun onItemLongClick(i: Int): Boolean {
        // The long click is handed to MediaFragment's static handler, whose result is returned as
        // the long-click outcome.
        return MediaFragment.handleLongClick(target as MediaFragment, i)
    }

    override fun onEditRequested() {
        when (kind) {
            14 -> {
                // Both branches hand the current item to b_2.i, and do nothing when there is no
                // current item.
                val fragment = target as DetailFragment
                fragment.getCurrentItem()?.let { item ->
                    fragment.arguments?.getInt("key-editor_code")
                    io.reactivex.exceptions.b_2.i(fragment, item)
                }
            }
            else -> {
                val fragment = target as CutoutFragment
                fragment.getCurrentItem()?.let { item ->
                    fragment.arguments?.getInt("key-editor_code")
                    io.reactivex.exceptions.b_2.i(fragment, item)
                }
            }
        }
    }

    override fun onHide() {
        when (kind) {
            // Kind 18 deliberately ignores hide; other kinds forward to the target listener.
            18 -> {}
            else -> (target as DetailGestureListener?)?.onHide()
        }
    }

    override fun o(e1: Throwable) {
        val bannerAd: HC = target as yi
        // The message may be null and is passed on as it is, under the same lock that b uses.
        val msg = e1.message
        synchronized(bannerAd) {
            bannerAd.o1(sx(msg, 5))
        }
    }


    override fun onItemSelect(view: View, i: Int) {
        val inner = target as MediaFragment
        // SearchFragment results are excluded from long-press selection.
        if (inner is SearchFragment) return
        // While selection is locked, nothing changes.
        if (!inner.isSelectionLocked()) {
            // The first long press enters select mode, toggles the pressed item on, enables the
            // back callback that leaves select mode, and refreshes the adapter's selection
            // display.
            if (!inner.isInSelectMode()) {
                inner.setSelectMode(true)
                MediaFragment.toggleSelection(inner, i)
                inner.selectModeBackCallback.isEnabled = true
                inner.getMediaAdapter().refreshSelection()
            }
            val manager = inner.mSelectTouchListener
            // When no drag is running, the previous drag's positions are reset to -1 and any
            // pending auto-scroll is cancelled before a new drag is considered.
            if (!manager.dragging) {
                manager.startPosition = -1
                manager.lastStart = -1
                manager.lastEnd = -1
                manager.autoScrollHandler.removeCallbacks(manager.autoScrollRunnable)
                if (manager.autoScrolling) manager.autoScrolling = false
                manager.inTopRegion = false
                manager.inBottomRegion = false
                val selectionHost = manager.selectionHost
                // A drag starts only on a MediaItem; any other adapter item leaves dragging false
                // and initialPosition -1.
                if ((selectionHost.b as MediaFragment).getMediaAdapter().getItem(i) !is MediaItem) {
                    manager.dragging = false
                    manager.initialPosition = -1
                } else {
                    // Z(i, true) is called before the drag fields are set to i, so initial and
                    // start positions both begin at the pressed item.
                    selectionHost.Z(i, true)
                    manager.dragging = true
                    manager.initialPosition = i
                    manager.startPosition = i
                }
            }
        }
    }

    override fun onMediaListEmpty(mediaList: List<MediaItem>) {}

    override fun onSubOptionChosen(host: OptionHost, subOption: SubOption) {
        // A sub-option that is already selected acts as a reset: tapping it again clears the
        // host's sub-option and any selected sticker.
        val isReset = subOption.selected
        val fragment = target as SubOptionFragment
        if (!isReset) {
            host.subOption = subOption
            if (host is OptionGroup) {
                val key = host.key
                // For the group keyed "STICK" with no sticker chosen, the first sticker becomes
                // the default; an empty sticker list makes the index throw.
                if (key == "STICK" && host.selectedSticker == null) {
                    val sticker = host.stickers[0] as StickerOption
                    host.selectedSticker = sticker
                    fragment.getViewModel().selectSticker(sticker)
                }
            }
        } else {
            host.subOption = null
            if (host is OptionGroup) host.selectedSticker = null
        }
        // The view model is told about the sub-option in both the set and reset paths.
        fragment.getViewModel().selectSubOption(subOption)
    }

    override fun onAdLoaded(result: AdLoadResult) {
        (target as AdLoadDispatcher).dispatch(result)
    }

    /**
     * The grid's placeholder comes from the fragment's placeholderDrawable.
     */
    override fun getDrawable(): Drawable = (target as MediaFragment).placeholderDrawable

    /**
     * The count is whatever getDisplayCount reports, not necessarily the size of mediaItems.
     */
    override fun getCount(): Int = (target as MediaFragment).getDisplayCount()

    override fun onMediaListChanged(mediaList: List<MediaItem>) {
        // Changes to the media list reload the child fragment only while PlatformFeature is
        // enabled.
        if (PlatformFeature.isEnabled()) (target as ChildMediaFragment).reload()
    }


    override fun onDetailAction() {
        when (kind) {
            14 -> {
                // Kind 14 first launches ItemActionBlock for the current item and then passes the
                // item's uri and mime type to b_2.F; a CutoutFragment skips the view-model step.
                // Both need a context and a current item.
                val fragment = target as DetailFragment
                fragment.context?.let { context ->
                    fragment.getCurrentItem()?.let { item ->
                        val viewModel = fragment.getViewModel()
                        viewModel.viewModelScope.launch(block = ItemActionBlock(viewModel, item, null))
                        io.reactivex.exceptions.b_2.F(fragment, item.getUri(context), item.mimeType)
                    }
                }
            }
            else -> {
                val fragment = target as CutoutFragment
                fragment.context?.let { context ->
                    fragment.getCurrentItem()?.let { item ->
                        io.reactivex.exceptions.b_2.F(fragment, item.getUri(context), item.mimeType)
                    }
                }
            }
        }
    }

    override fun onPageChanged(i: Int) {}


    override fun onItemDrag(view: View, position: Int) {
        val e = target as MediaFragment
        // The position is recorded before startDrag, so the fragment knows which item the drag
        // began from.
        e.clickedPosition = position
        e.startDrag(view, position)
    }

    override fun onItemRemoved(item: MediaItem) {}

    override fun get(): Any {
        // Every kind but 28 delegates to the target Provider, which is how the kind-26 instance
        // from createComponent yields the graph's result.
        if (kind != 28) return (target as Provider<*>).get() as Any
        // Kind 28 reads the module's context and builds a new d_2 on every call; the DoubleCheck
        // wrapper in createComponent makes it happen once.
        val module = (target as androidx.work.impl.utils.g_2).b as com.google.android.play.core.appupdate.f
        val context = module.a
        return com.google.android.play.core.appupdate.d_2(context)
    }

    companion object {
        /** Builds the cached instance graph that backs the app update component. */
        private fun createComponent(appUpdateModule: com.google.android.play.core.appupdate.f?): Provider<Any> {
            // DoubleCheck.provider memoizes each provider, so each get() in this graph runs its
            // factory at most once. The providers are built in order because each later one takes
            // the earlier ones as arguments.
            val moduleHolder = androidx.work.impl.utils.g_2(appUpdateModule, 29)
            val first = DoubleCheck.provider(com.google.android.material.internal.b_2(moduleHolder))
            val second = DoubleCheck.provider(androidx.work.impl.model.e_2(18, moduleHolder, first))
            // This instance uses kind 28, so its get() builds the d_2 from the module held in
            // moduleHolder.
            val updateManager = DoubleCheck.provider(W_2(moduleHolder, 28))
            val third = DoubleCheck.provider(androidx.work.impl.model.z_2(second, 19, updateManager, moduleHolder))
            // The outer instance uses kind 26, which forwards get() to the memoized third
            // provider.
            return DoubleCheck.provider(W_2(third, 26))
        }
    }
}
