/*
 * Shows poster layouts in a horizontal list, applies the one the user picks through
 * EditorUiHelper.applySelection, and opens PosterShopActivity for more. onCreate reads the
 * arguments (start position, path, image size, mode) before onCreateView, which needs multipleMode
 * to choose the layout. onViewCreated then builds the adapter and subscribes to view models with
 * observers bound to the view lifecycle. selectPosition and selectPath hold the current choice
 * across the shop round trip, onResume and notifyPosterSelected. showPanel and hidePanel slide
 * layoutGroup by the panel height, and panelCollapsed decides which way the next slide goes.
 */
package com.fenvaro.lib.photos.editor.view

import adapter.PosterAdapter
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.Glide
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.R
import com.fenvaro.lib.photos.stickershop.activity.PosterShopActivity
import com.google.android.gms.internal.measurement.y1_2
import app.download.dao.DownloadDao
import app.download.dao.DownloadDatabaseHolder
import app.download.dao.StickerViewModel
import app.editor2.EditorUiHelper
import host.EditorHost
import host.EditorTheme
import model.DownloadGroupItem
import app.layout.LayoutViewModel
import poster.PosterItem
import request.GlideRequest
import settings.EditorSettings
import render.face.ImageDownloadTask
import com.bumptech.glide.load.MultiTransformation
import app.sticker.ui.ChangeObserver
import app.sticker.ui.ChangeObserver2
import java.io.File
import java.util.Locale

public open class PosterLayoutFragment : Fragment(), View.OnClickListener {
    var layoutGroup: LinearLayoutCompat? = null

    var posterPanel: LinearLayout? = null
    var closeButton: AppCompatImageView? = null
    var posterList: RecyclerView? = null

    var toggleButton: AppCompatImageView? = null
    var multiplePanel: RelativeLayout? = null
    var shopButton: LinearLayoutCompat? = null
    var posterAdapter: PosterAdapter? = null

    var editorHost: EditorHost? = null

    var posterHandler: EditorUiHelper? = null
    /**
     * Comes from the arguments and also names the sticker group, so size 3 gives groupName
     * posterCollage3.
     */
    var posterImageSize = 0
    var groupName: String? = null
    var selectPath: String? = null
    var posterRepository: DownloadDao? = null
    /**
     * Set only when the shop returned no posterPath but did return a selectPath.
     */
    var useSelectPath = false
    val posterItems = ArrayList<PosterItem>()
    /**
     * -1 means nothing is selected, and notifyPosterSelected then does nothing.
     */
    var selectPosition = -1
    val posterInfos = ArrayList<DownloadGroupItem>()
    var posterModel: EditorSettings? = null
    /**
     * Set when the shop returns a result, so the onResume that follows skips its file check once
     * and clears the flag.
     */
    var resultPicked = false

    var slideAnimator: ValueAnimator? = null
    var editorStyle: EditorTheme? = EditorTheme.DEFAULT
    var themeColor = Color.WHITE
    /**
     * True while layoutGroup sits at translation 0; showPanel slides it down and clears this, and
     * hidePanel slides it back and sets it again.
     */
    var panelCollapsed = true
    /**
     * Set in onCreate for an Arabic locale; selectPoster then scrolls the list to one item before
     * the selection.
     */
    var rtlLayout = false
    var layoutInitLoad = false
    var immersiveStatusBar = false
    var multipleMode = false
    var domesticUser = false
    var posterFlag = false
    override fun onResume() {
        super.onResume()
        // Skips the check when the stored position is past the end of posterInfos or a shop result
        // just arrived; clearing resultPicked here limits the skip to one resume.
        if (selectPosition >= posterInfos.size || resultPicked) {
            resultPicked = false
            return
        }
        if (selectPosition <= 0) return
        var changed = false
        for (i in posterInfos.indices) {
            val info = posterInfos[i]
            val localPath = info.localPath
            // For each item in state 2 whose local file is gone, an ImageDownloadTask runs on its
            // own thread; items with an empty path are skipped.
            if (!TextUtils.isEmpty(localPath) && info.state == 2) {
                if (!File(localPath!!).exists()) {
                    val updateTask = ImageDownloadTask(this, 13, info, false)
                    Thread(updateTask).start()
                    changed = true
                }
            }
        }
        // If any file had to be fetched, the selection falls back to item 0. Example:
        // selectPosition 3 with 5 items and one missing file ends with item 0 selected, and both
        // row 0 and the old lastSelected row are redrawn.
        if (changed) {
            selectPosition = 0
            if (posterAdapter != null) {
                posterAdapter!!.selectedPosition = selectPosition
                posterAdapter!!.notifyItemChanged(selectPosition, 2131362851)
                posterAdapter!!.notifyItemChanged(posterAdapter!!.lastSelected, 2131362851)
                posterAdapter!!.lastSelected = posterAdapter!!.selectedPosition
            }
        }
    }

    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // multipleMode is read from the arguments in onCreate, which runs first, so the matching
        // layout is inflated.
        return if (multipleMode) {
            inflater.inflate(R.layout.fragment_poster_layout_new, container, false)
        } else {
            inflater.inflate(R.layout.fragment_poster_layout, container, false)
        }
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        closeButton = view.findViewById<AppCompatImageView>(R.id.closeButton)
        posterList = view.findViewById<RecyclerView>(R.id.posterList)
        closeButton!!.setOnClickListener(this)

        layoutGroup = view.findViewById<LinearLayoutCompat>(R.id.layoutGroup)
        posterPanel = view.findViewById<LinearLayout>(R.id.posterPanel)
        toggleButton = view.findViewById<AppCompatImageView>(R.id.toggleButton)

        toggleButton!!.setOnClickListener(this)
        multiplePanel = view.findViewById<RelativeLayout>(R.id.multiplePanel)
        shopButton = view.findViewById<LinearLayoutCompat>(R.id.layoutShop)
        shopButton!!.setOnClickListener(this)
        val layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        posterList!!.layoutManager = layoutManager

        if (editorHost != null) {
            // The host is cast to PhotoEditorActivity, so any other EditorHost would throw
            // ClassCastException here.
            posterHandler = (editorHost as PhotoEditorActivity).editorUiHelper
            posterModel = posterHandler!!.activity.editorSettings
            // Layouts are loaded through LayoutViewModel only when the editor has no settings,
            // using the image size and domestic flag from the arguments.
            if (posterModel == null) {
                val model: LayoutViewModel =
                    ViewModelProvider(this).get<LayoutViewModel>(LayoutViewModel::class.java)
                model.loadPosterLayouts(posterImageSize, domesticUser)
                    .observe(viewLifecycleOwner, ChangeObserver2(this, 2))
            }
        }

        val context = requireActivity()
        val list = posterItems
        val multiple = multipleMode
        val adapter = PosterAdapter()
        // The adapter starts with its own empty list, position 0 selected and zero image sizes
        // until the mode-specific sizes below are set.
        adapter.selectedPosition = 0
        adapter.items = ArrayList<PosterItem>()
        adapter.clickable = true
        adapter.imageHeight = 0
        adapter.imageWidth = 0
        adapter.context = context
        adapter.multipleMode = multiple
        adapter.inflater = LayoutInflater.from(context)
        if (list != null) {
            // Copies posterItems into the adapter's own list, so later changes to posterItems
            // reach the adapter only if they are copied again.
            adapter.items.clear()
            adapter.items.addAll(list)
            adapter.notifyDataSetChanged()
        }

        // Single and multiple mode take different corner radius and thumbnail dimension resources,
        // and these must be set before the Glide request below reads them.
        if (!multiple) {
            adapter.cornerRadius = context.resources.getDimensionPixelOffset(R.dimen.corner_radius_large)
            adapter.imageHeight = context.resources.getDimensionPixelOffset(R.dimen.size_152dp)
            adapter.imageWidth = context.resources.getDimensionPixelOffset(R.dimen.size_203dp)
        } else {
            adapter.cornerRadius = context.resources.getDimensionPixelOffset(R.dimen.corner_radius_new)
            adapter.imageHeight = context.resources.getDimensionPixelOffset(R.dimen.size_150dp)
            adapter.imageWidth = context.resources.getDimensionPixelOffset(R.dimen.size_94dp)
        }

        val options: GlideRequest = GlideRequest().transform(
            MultiTransformation(
                CenterCrop(),
                RoundedCorners(adapter.cornerRadius)
            ), true
        ) as GlideRequest

        // The adapter keeps this request builder; the blank image shows while loading and on
        // failure, and override decodes at thumbnail size.
        adapter.imageRequest =
            Glide.with(context).`as`(
                Drawable::class.java
            ).placeholder(R.mipmap.blank_image).error(R.mipmap.blank_image)
                .override(adapter.imageWidth, adapter.imageHeight).apply(options)
        posterAdapter = adapter
        posterList!!.adapter = posterAdapter
        posterAdapter!!.clickListener = this
        posterRepository = DownloadDatabaseHolder.getInstance(context).getDao()

        // Created with the factory directly rather than through a ViewModelProvider, so each view
        // creation gets a new StickerViewModel that no store keeps.
        val stickerViewModel: StickerViewModel =
            ViewModelProvider.AndroidViewModelFactory.getInstance(
                context.application
            ).create(StickerViewModel::class.java)
        val observer = ChangeObserver(3, this)
        // Observes stickers for the group named in onCreate, such as posterCollage3, for as long
        // as the view lives.
        stickerViewModel.getPosterStickers(groupName).observe(viewLifecycleOwner, observer)

        // Non-default themes tint the panel with themeColor, which onCreate changes only for the
        // WHITE theme; other themes keep Color.WHITE.
        if (editorStyle != EditorTheme.DEFAULT) {
            posterPanel!!.setBackgroundColor(themeColor)
            closeButton!!.setColorFilter(resources.getColor(R.color.text_color_primary))
            toggleButton!!.setImageResource(R.drawable.handle_up_light_selector)
        } else {
            toggleButton!!.setImageResource(R.drawable.handle_up_dark_selector)
        }
        if (multipleMode) {
            multiplePanel!!.setVisibility(View.GONE)
            shopButton!!.setVisibility(View.VISIBLE)
            closeButton!!.setVisibility(View.GONE)
        }
    }

    /**
     * Highlights selectPosition in the adapter, then applies the item only when the index is in
     * range, the given path is non-empty and the item carries info. It uses the path passed in,
     * not selectPath.
     */
    fun notifyPosterSelected(localPath: String?) {
        if (posterHandler != null && selectPosition != -1) {
            posterAdapter!!.selectedPosition = selectPosition
            posterAdapter!!.lastSelected = selectPosition
            posterAdapter!!.notifyDataSetChanged()
            if (selectPosition < posterItems.size) {
                val info = posterItems[selectPosition].info
                if (!TextUtils.isEmpty(localPath) && info != null) {
                    posterHandler!!.applySelection(info, localPath, selectPosition)
                }
            }
        }
    }

    /**
     * A linear search that returns the first matching index, or -1 for an empty or null path or no
     * match; duplicate paths resolve to the lowest index.
     */
    fun findPosterIndex(localPath: String?): Int {
        for (i in posterItems.indices) {
            val path = posterItems[i].resource.localPath
            if (!TextUtils.isEmpty(localPath) && localPath == path) {
                return i
            }
        }
        return -1
    }

    /**
     * The index is stored even when there is no handler or it is out of range; applySelection runs
     * only with a non-null path and info.
     */
    fun selectPoster(index: Int, poster: PosterItem) {
        selectPosition = index
        if (posterHandler != null && selectPosition < posterItems.size) {
            selectPath = poster.resource.localPath
            val path = selectPath
            val info = poster.info
            if (path != null && info != null) {
                posterHandler!!.applySelection(info, path, selectPosition)
            }
            // In right-to-left mode the list scrolls to the item before the selection, so
            // selecting 4 scrolls to 3; index 0 is not scrolled.
            if (selectPosition >= 1 && rtlLayout) {
                posterList!!.smoothScrollToPosition(selectPosition - 1)
            }
        }
    }

    /**
     * When panelCollapsed is true, animates layoutGroup down by the panel height over mDuration ms
     * and blocks adapter clicks until the animation ends or is cancelled. With isOpen, the current
     * fragment is removed when the animation ends. Otherwise, with isOpen, the fragment is removed
     * at once. Example: a panel 400 pixels high ends at translationY 400.
     */
    fun showPanel(mDuration: Int, isOpen: Boolean) {
        if (posterPanel != null && panelCollapsed) {
            val height: Int = posterPanel!!.getHeight()
            posterAdapter!!.clickable = false

            slideAnimator = ValueAnimator.ofFloat(0f, 1f * height)
            slideAnimator?.setDuration(mDuration.toLong())
            slideAnimator?.addUpdateListener(object : AnimatorUpdateListener {
                override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
                    val value = valueAnimator.animatedValue as Float
                    layoutGroup!!.setTranslationY(value)
                }
            })

            slideAnimator?.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    posterAdapter!!.clickable = true
                    if (posterHandler != null && isOpen) {
                        posterHandler!!.removeCurrentFragment()
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                    super.onAnimationCancel(animation)
                    posterAdapter!!.clickable = true
                }
            })
            slideAnimator?.start()
            // Flipped at the start, not the end, so a second call during the slide does not start
            // another animation.
            panelCollapsed = false
            toggleButton!!.setSelected(!panelCollapsed)
        } else if (posterHandler != null && isOpen) {
            posterHandler!!.removeCurrentFragment()
        }
    }

    fun hidePanel(mDuration: Int) {
        // A collapsed panel is slid down by showPanel with isOpen false, so the fragment stays.
        if (panelCollapsed) {
            showPanel(mDuration, false)
        } else {
            if (posterPanel != null) {
                val height: Int = posterPanel!!.getHeight()
                posterAdapter!!.clickable = true

                slideAnimator = ValueAnimator.ofFloat(1f * height, 0f)
                // Slides back from the panel height to 0 over a fixed 500 ms, whatever mDuration
                // is. It has no end listener, so clicks are re-enabled up front.
                slideAnimator?.setDuration(500)
                slideAnimator?.addUpdateListener(object : AnimatorUpdateListener {
                    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
                        val value = valueAnimator.animatedValue as Float
                        layoutGroup!!.setTranslationY(value)
                    }
                })
                slideAnimator?.start()
                panelCollapsed = true
                toggleButton!!.setSelected(!panelCollapsed)
            }
        }
    }

    override fun onClick(view: View) {
        val id = view.id

        // Both the close button and the shop entry open PosterShopActivity, passing
        // selectPosition, groupName, selectPath and the status bar flag as extras.
        if (id == R.id.closeButton || view.id == R.id.layoutShop) {
            if (getActivity() != null) {
                val poster_shop = Intent(
                    requireActivity(),
                    PosterShopActivity::class.java
                )
                poster_shop.putExtra("selectPosition", selectPosition)
                poster_shop.putExtra("groupName", groupName)
                poster_shop.putExtra("selectPath", selectPath)
                poster_shop.putExtra("isImmersiveStatusBar", immersiveStatusBar)
                poster_shop.putExtra("key_shop_style_type", y1_2.c)
                startActivityForResult(poster_shop, REQUEST_POSTER_SHOP, null)
                requireActivity().overridePendingTransition(
                    R.anim.activity_open_slide_right,
                    R.anim.activity_open
                )
            }
        } else if (id == R.id.toggleButton) {
            // The toggle goes through the host's posterLayoutFragment, not this instance, and does
            // nothing while the host has panelToggleDisabled set.
            if (posterHandler != null) {
                val host = posterHandler!!.activity
                if (host.posterLayoutFragment != null) {
                    if (!host.panelToggleDisabled) {
                        host.posterLayoutFragment!!.hidePanel(500)
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from the shop is handled, and it must carry an intent because data is
        // asserted non-null.
        if (resultCode == RESULT_OK && requestCode == REQUEST_POSTER_SHOP) {
            val posterPath = data!!.getStringExtra("posterPath")
            val path = data.getStringExtra("selectPath")
            selectPath = posterPath
            // posterPath wins; the returned selectPath is used only when posterPath is empty,
            // which also sets useSelectPath.
            if (TextUtils.isEmpty(selectPath) && !TextUtils.isEmpty(path)) {
                useSelectPath = true
                selectPath = path
            }
            // An unknown posterPath gives -1, so notifyPosterSelected does nothing and the list
            // does not scroll.
            selectPosition = findPosterIndex(posterPath)
            resultPicked = true
            notifyPosterSelected(posterPath)

            if (selectPosition >= 0) {
                posterList!!.scrollToPosition(selectPosition)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // editorHost stays null when the activity is not an EditorHost, and the handler setup in
        // onViewCreated is then skipped.
        if (activity is EditorHost) {
            editorHost = activity as EditorHost
        }
        val bundle = arguments
        if (bundle != null) {
            selectPosition = bundle.getInt("layoutSelectPosition")
            selectPath = bundle.getString("key_select_path")
            posterImageSize = bundle.getInt("posterImageSize")
            layoutInitLoad = bundle.getBoolean("layoutInitLoad")
            multipleMode = bundle.getBoolean("isNewMultiple")
            groupName = "posterCollage" + posterImageSize
            immersiveStatusBar = bundle.getBoolean("isImmersiveStatusBar", false)
            domesticUser = bundle.getBoolean("key_is_domestic", false)
        }
        if (editorHost != null) {
            editorStyle = (editorHost as PhotoEditorActivity).editorTheme
        }
        if (editorStyle == EditorTheme.WHITE) {
            resources.getColor(R.color.bg_editor_super_light)
            themeColor = resources.getColor(R.color.bg_editor_dark)
        } else {
            resources.getColor(R.color.bg_poster_dark)
        }
        if (Locale.getDefault().language != null && Locale.getDefault()
                .language.trim { it <= ' ' } == "ar"
        ) {
            rtlLayout = true
        }
    }

    companion object {
        /**
         * Request code shared by the shop launch in onClick and the check in onActivityResult.
         */
        private const val REQUEST_POSTER_SHOP = 33
    }
}
