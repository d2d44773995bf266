/*
 * A single coroutine FlowCollector serves many unrelated flows, and the integer branch set at
 * construction picks which handler each emitted value goes to. Each branch casts both the stored
 * target and the incoming value to the types that handler expects, then updates that target:
 * layout margins, window brightness, list adapters, visibility, permission prompts or stored
 * state. The class keeps no state of its own apart from the two constructor values, so one
 * instance is only correct for the flow it was built for. Pairing a branch with the wrong target
 * or value type fails at the cast with a ClassCastException inside emit.
 */
package androidx.datastore.core

import android.view.animation.PathInterpolator
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.slidingpanelayout.widget.FoldPaneLayout
import androidx.window.layout.FoldingFeature
import androidx.transition.ChangeBounds
import androidx.transition.Transition
import androidx.transition.TransitionManager
import adapters.GroupItemAdapter
import adapters.OptionAdapter
import com.fenvaro.camera.makeup.cam.base.BaseCameraFragment
import com.fenvaro.camera.makeup.cam.editor.EditorProgressDialog
import com.fenvaro.camera.makeup.cam.editor.widget.CircleNumberProgressBar
import com.fenvaro.camera.makeup.cam.preview.CapturePreviewActivity
import com.fenvaro.camera.makeup.cam.subfragments.GroupedListFragment
import com.fenvaro.camera.makeup.cam.subfragments.MakeupSlideFragment
import com.fenvaro.camera.makeup.cam.subfragments.ScrollToIndexRunnable
import com.fenvaro.camera.makeup.cam.subfragments.widget.FadingEdgeRecyclerView
import com.fenvaro.camera.makeup.cam.subfragments.widget.MakeupSlideControlView
import com.fenvaro.camera.makeup.commonui.viewmodel.SystemBarInsets
import com.fenvaro.photos.gallery.simple.base.BaseGalleryActivity
import com.google.firebase.sessions.M_2
import com.google.firebase.sessions.i0_2
import fenvaro.iab.lib.vip.cos_view.KuxunVipSaleBaseView
import dialog.LayoutDialog
import editorbinding.EditPreviewBinding
import editorbinding.EditorBinding
import editorbinding.EditorPanelBinding
import gallerypermission.MediaPermissions
import gallerypermission.PermissionDialogCallback
import holders.SelectionHolder
import kotlinx.coroutines.channels.u_2
import kotlinx.coroutines.flow.FlowCollector
import model.GroupItem
import model.MakeupItem
import permission.PermissionUtils
import receivers.PrimaryListReceiver
import receivers.SecondaryListReceiver
import receivers.TertiaryListReceiver
import bb.MelriVanType

/**
 * The branch and target must be chosen together, because emit never checks the target's type
 * before casting it for the chosen branch.
 */
class z_2(
    target: Any,
    branch: Int,
) : FlowCollector<Any?> {
    /**
     * JvmField exposes the value as a plain Java field with no getter, so Java callers read it
     * directly.
     */
    @JvmField
    val branch: Int = branch

    @JvmField
    val target: Any = target

    /**
     * Every branch uses unchecked casts, so the element types of the List casts are not verified
     * at runtime; only the list itself is checked.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        // Any branch number not matched below, including negatives and values of 18 or more, falls
        // into the else handler.
        when (branch) {
            0 -> {
                // The cast only checks that the emission is Unit; the value itself carries no
                // data.
                value as Unit
                val dataStore = target as S_2
                // S_2.e is called with true only when h.x() returns something other than a d0_2,
                // so an emission while h.x() is a d0_2 does nothing.
                if (dataStore.h.x() !is d0_2) {
                    S_2.e(dataStore, true)
                }
            }
            1 -> (target as u_2).d.h(value)
            2 -> {
                val fVar = value as FoldingFeature
                // If d is null the emission is dropped without touching the layout.
                val foldingListener = (target as androidx.slidingpanelayout.widget.e_2).d ?: return
                val slidingPaneLayout = foldingListener.b as FoldPaneLayout
                // The new folding feature is stored before the transition starts, so the next
                // layout pass can read it.
                slidingPaneLayout.u = fVar
                val transition: Transition = ChangeBounds()
                transition.setDuration(300L)
                // The four numbers are the two cubic Bezier control points, (0.2, 0) and (0, 1),
                // of the easing curve.
                transition.setInterpolator(PathInterpolator(0.2f, 0.0f, 0.0f, 1.0f))
                // beginDelayedTransition records the current bounds first, so requestLayout must
                // come after it for ChangeBounds to animate from the old size to the new one over
                // 300 ms.
                TransitionManager.beginDelayedTransition(slidingPaneLayout, transition)
                slidingPaneLayout.requestLayout()
            }
            // Branches 3 to 5 only differ by the receiver type, and each hands the emitted list to
            // that receiver unchanged.
            3 -> (target as PrimaryListReceiver).submitList(value as List<Nothing>)
            4 -> (target as SecondaryListReceiver).submitList(value as List<Nothing>)
            5 -> (target as TertiaryListReceiver).submitList(value as List<Nothing>)
            6 -> {
                val bool = value as Boolean
                val cameraFragment = target as BaseCameraFragment
                // If the fragment is detached, activity is null and the brightness change is
                // skipped.
                cameraFragment.activity?.let { activity ->
                    activity.window?.let { window ->
                        val attributes = window.attributes
                        // True forces full brightness (1.0). False restores the screen: a stored
                        // system brightness below 0.65, such as 0.3, is raised to a 0.65 floor,
                        // while 0.8 gives -1, which tells the window to follow the system setting.
                        if (bool) {
                            attributes.screenBrightness = 1.0f
                        } else if (cameraFragment.systemBrightness < 0.65) {
                            attributes.screenBrightness = 0.65f
                        } else {
                            attributes.screenBrightness = -1.0f
                        }
                        // The attributes object is changed in place, but writing it back to
                        // window.attributes is what makes the window apply the new brightness.
                        window.attributes = attributes
                    }
                }
            }
            7 -> {
                // The top inset goes onto the toolbar and the bottom inset onto the banner layout,
                // so content clears both system bars.
                val barInsetAdapter = value as SystemBarInsets
                val editorBinding = target as EditorBinding
                editorBinding.editorToolbar.let { imageView ->
                    val marginLayoutParams = imageView.layoutParams as ConstraintLayout.LayoutParams
                    marginLayoutParams.topMargin = barInsetAdapter.top
                    // Setting layoutParams again makes the view request a new layout; changing
                    // only the margin field would not.
                    imageView.layoutParams = marginLayoutParams
                }
                editorBinding.editorBannerAdLayout.let { imageView2 ->
                    val marginLayoutParams2 = imageView2.layoutParams as ConstraintLayout.LayoutParams
                    marginLayoutParams2.bottomMargin = barInsetAdapter.bottom
                    imageView2.layoutParams = marginLayoutParams2
                }
            }
            // Same inset handling as branch 7, applied to the panel binding's toolbar and banner
            // layout.
            8 -> {
                val barInsetAdapter2 = value as SystemBarInsets
                val panelBinding = target as EditorPanelBinding
                panelBinding.editorToolbar.let { imageView3 ->
                    val marginLayoutParams3 = imageView3.layoutParams as ConstraintLayout.LayoutParams
                    marginLayoutParams3.topMargin = barInsetAdapter2.top
                    imageView3.layoutParams = marginLayoutParams3
                }
                panelBinding.editorBannerAdLayout.let { imageView4 ->
                    val marginLayoutParams4 = imageView4.layoutParams as ConstraintLayout.LayoutParams
                    marginLayoutParams4.bottomMargin = barInsetAdapter2.bottom
                    imageView4.layoutParams = marginLayoutParams4
                }
            }
            // The emitted Int is passed to setProgress as is, with no clamping here.
            9 -> ((target as EditorProgressDialog).binding.progressBar as CircleNumberProgressBar).setProgress(value as Int)
            // The preview screen uses the bottom inset for topSaveOperate rather than for a
            // banner.
            10 -> {
                val barInsetAdapter3 = value as SystemBarInsets
                val previewBinding = target as EditPreviewBinding
                previewBinding.editPreviewToolbar.let { imageView5 ->
                    val marginLayoutParams5 = imageView5.layoutParams as ConstraintLayout.LayoutParams
                    marginLayoutParams5.topMargin = barInsetAdapter3.top
                    imageView5.layoutParams = marginLayoutParams5
                }
                previewBinding.topSaveOperate.let { imageView6 ->
                    val marginLayoutParams6 = imageView6.layoutParams as ConstraintLayout.LayoutParams
                    marginLayoutParams6.bottomMargin = barInsetAdapter3.bottom
                    imageView6.layoutParams = marginLayoutParams6
                }
            }
            11 -> {
                // Same brightness rule as branch 6 with the same 0.65 floor, but the activity's
                // own window is used directly, with no null checks.
                val bool2 = value as Boolean
                val capturePreviewActivity = target as CapturePreviewActivity
                capturePreviewActivity.window.attributes.let { attributes2 ->
                    if (bool2) {
                        attributes2.screenBrightness = 1.0f
                    } else if (capturePreviewActivity.systemBrightness < 0.65) {
                        attributes2.screenBrightness = 0.65f
                    } else {
                        attributes2.screenBrightness = -1.0f
                    }
                    capturePreviewActivity.window.attributes = attributes2
                }
            }
            12 -> {
                val items = value as List<GroupItem>
                val groupFragment = target as GroupedListFragment
                // Each group owns an inclusive IntRange of positions in the full list, and
                // subList's end is exclusive, hence last + 1. For example, range 3..5 gives
                // subList(3, 6), which holds the three items at 3, 4 and 5. Every range must lie
                // within the emitted list or subList throws.
                for (portrait in groupFragment.viewModel.groups) {
                    (groupFragment.groupAdapters[portrait] as GroupItemAdapter?)?.let { adapter ->
                        adapter.submitItems(items.subList(portrait.range.first, portrait.range.last + 1))
                    }
                }
                // Nothing is scrolled or selected when no item is selected yet.
                groupFragment.viewModel.selectedItem.value?.let { topPortrait ->
                    // -1 when the selected item is not in the list
                    val index = items.indexOfFirst { it.key == topPortrait.key }
                    // The scroll is posted rather than run at once, so it runs after the adapters
                    // have taken the new items.
                    groupFragment.binding.b.post(ScrollToIndexRunnable(false, groupFragment, index))
                    // The selection is applied again on every emission, even when the selected
                    // item did not change.
                    groupFragment.selectionHandler.select(topPortrait, null)
                }
            }
            13 -> {
                (target as SelectionHolder).actionView.isEnabled = (value as Int) >= 0
            }
            14 -> {
                // A null item leaves the slide fragment unchanged.
                val makeupItem = value as MakeupItem?
                if (makeupItem != null) {
                    val slideFragment = target as MakeupSlideFragment
                    // An item with its own options takes priority over its category. Both views
                    // are made VISIBLE (0), a new OptionAdapter is installed, and the item's
                    // selected option, if it has one, is selected without animation flag.
                    if (makeupItem.hasOptions()) {
                        (slideFragment.viewBinding.recyclerView as FadingEdgeRecyclerView).visibility = 0
                        (slideFragment.viewBinding.indicator as AppCompatImageView).visibility = 0
                        (slideFragment.viewBinding.recyclerView as FadingEdgeRecyclerView).adapter =
                            OptionAdapter(slideFragment.requireContext(), makeupItem, slideFragment.onOptionClick)
                        // If selectedOption is null or its id is not among the options, the index
                        // is -1 and nothing is selected.
                        val indexOfFirst = makeupItem.options.indexOfFirst { it.id == makeupItem.selectedOption?.id }
                        if (indexOfFirst != -1) {
                            slideFragment.selectOption(indexOfFirst, false)
                            return
                        }
                        return
                    }
                    // An item without options falls back to the category whose id matches its
                    // categoryId; with no match, nothing changes.
                    val category = slideFragment.viewModel.categories.value
                        .firstOrNull { it.id == makeupItem.categoryId }
                    if (category != null) {
                        // The STICK category swaps in the shared categoryAdapter only when it is
                        // not already attached. Repeated emissions while it is showing therefore
                        // do not resubmit the category or move the selection.
                        if (category.id == "STICK") {
                            (slideFragment.viewBinding.recyclerView as FadingEdgeRecyclerView).visibility = 0
                            (slideFragment.viewBinding.indicator as AppCompatImageView).visibility = 0
                            if ((slideFragment.viewBinding.recyclerView as FadingEdgeRecyclerView).adapter != slideFragment.categoryAdapter) {
                                (slideFragment.viewBinding.recyclerView as FadingEdgeRecyclerView).adapter = slideFragment.categoryAdapter
                                slideFragment.categoryAdapter.submitCategory(category)
                                val indexOfFirst2 = category.items.indexOfFirst { it.id == makeupItem.id }
                                if (indexOfFirst2 != -1) {
                                    slideFragment.selectOption(indexOfFirst2, false)
                                    return
                                }
                                return
                            }
                            return
                        } else if (category.hasOptions()) {
                            (slideFragment.viewBinding.recyclerView as FadingEdgeRecyclerView).visibility = 0
                            (slideFragment.viewBinding.indicator as AppCompatImageView).visibility = 0
                            (slideFragment.viewBinding.recyclerView as FadingEdgeRecyclerView).adapter =
                                OptionAdapter(slideFragment.requireContext(), category, slideFragment.onOptionClick)
                            val indexOfFirst3 = category.options.indexOfFirst { it.id == category.selectedOption?.id }
                            if (indexOfFirst3 != -1) {
                                slideFragment.selectOption(indexOfFirst3, false)
                                return
                            }
                            return
                        } else {
                            (slideFragment.viewBinding.recyclerView as FadingEdgeRecyclerView).visibility = 4
                            (slideFragment.viewBinding.indicator as AppCompatImageView).visibility = 4
                            return
                        }
                    } else {
                        return
                    }
                } else {
                    return
                }
            }
            15 -> {
                // This mirrors branch 14 for the standalone control view, with three differences:
                // it uses the view's own context, selectOption takes only the index, and a null
                // viewModel stops processing.
                val slideItem = value as MakeupItem?
                if (slideItem != null) {
                    val makeupSlideControlView = target as MakeupSlideControlView
                    if (slideItem.hasOptions()) {
                        (makeupSlideControlView.binding.recyclerView as FadingEdgeRecyclerView).visibility = 0
                        val slideBinding = makeupSlideControlView.binding
                        (slideBinding.indicator as AppCompatImageView).visibility = 0
                        val fadingEdgeRecyclerView = slideBinding.recyclerView as FadingEdgeRecyclerView
                        fadingEdgeRecyclerView.adapter =
                            OptionAdapter(makeupSlideControlView.context, slideItem, makeupSlideControlView.onOptionClick)
                        val indexOfFirst4 = slideItem.options.indexOfFirst { it.id == slideItem.selectedOption?.id }
                        if (indexOfFirst4 != -1) {
                            makeupSlideControlView.selectOption(indexOfFirst4)
                            return
                        }
                        return
                    }
                    // Both the viewModel and its categories value may be null; either one ends
                    // handling before any view is touched.
                    val categories = makeupSlideControlView.viewModel?.categories?.value ?: return
                    val slideCategory = categories.firstOrNull { it.id == slideItem.categoryId }
                    if (slideCategory != null) {
                        val isStick = slideCategory.id == "STICK"
                        val slideBinding = makeupSlideControlView.binding
                        if (isStick) {
                            (slideBinding.recyclerView as FadingEdgeRecyclerView).visibility = 0
                            (slideBinding.indicator as AppCompatImageView).visibility = 0
                            val fadingEdgeRecyclerView3 = slideBinding.recyclerView as FadingEdgeRecyclerView
                            // Unlike branch 14, STICK here only attaches and submits the category
                            // and never selects an item within it.
                            if (fadingEdgeRecyclerView3.adapter != makeupSlideControlView.categoryAdapter) {
                                fadingEdgeRecyclerView3.adapter = makeupSlideControlView.categoryAdapter
                                makeupSlideControlView.categoryAdapter.submitCategory(slideCategory)
                            }
                            return
                        } else if (slideCategory.hasOptions()) {
                            (slideBinding.recyclerView as FadingEdgeRecyclerView).visibility = 0
                            (slideBinding.indicator as AppCompatImageView).visibility = 0
                            (slideBinding.recyclerView as FadingEdgeRecyclerView).adapter =
                                OptionAdapter(makeupSlideControlView.context, slideCategory, makeupSlideControlView.onOptionClick)
                            // The selection index comes from the category's selectedOption; -1
                            // leaves the adapter with nothing selected.
                            val indexOfFirst5 = slideCategory.options.indexOfFirst { it.id == slideCategory.selectedOption?.id }
                            if (indexOfFirst5 != -1) {
                                makeupSlideControlView.selectOption(indexOfFirst5)
                                return
                            }
                            return
                        } else {
                            (slideBinding.recyclerView as FadingEdgeRecyclerView).visibility = 4
                            (slideBinding.indicator as AppCompatImageView).visibility = 4
                            return
                        }
                    }
                }
            }
            16 -> {
                val bool3 = value as Boolean
                val activity2 = target as BaseGalleryActivity
                // When the flag is true and either READ_MEDIA_IMAGES or READ_MEDIA_VIDEO is
                // missing, the dialog is shown and told the shouldShowPermissionDialog result. For
                // example, images granted but video denied still takes this path.
                if (bool3 && (!PermissionUtils.isGranted(activity2, "android.permission.READ_MEDIA_IMAGES")
                        || !PermissionUtils.isGranted(activity2, "android.permission.READ_MEDIA_VIDEO"))) {
                    val showDialog = MediaPermissions.shouldShowPermissionDialog(activity2)
                    LayoutDialog(activity2).show(2131558519, PermissionDialogCallback(activity2, showDialog))
                } else if (MediaPermissions.shouldShowPermissionDialog(activity2)) {
                    LayoutDialog(activity2).show(2131558519, PermissionDialogCallback(activity2, true))
                } else {
                    // In all other cases the system prompt is requested directly for the
                    // permission list, with 21 as the request code that the activity's result
                    // callback will receive.
                    activity2.requestPermissions(MediaPermissions.permissions(), 21)
                }
            }
            17 -> {
                val sessionDetails = value as M_2
                val sessionsService = target as i0_2
                // The details are stored in h before i0_2.a runs, so anything that reads h during
                // that call already sees the new value.
                sessionsService.h = sessionDetails
                i0_2.a(sessionsService, sessionDetails.a.a, com.google.firebase.sessions.d0_2.GENERAL)
            }
            else -> {
                // The fallback also casts unconditionally, so an unknown branch paired with some
                // other target fails here.
                val saleState = value as MelriVanType
                (target as KuxunVipSaleBaseView).bind(saleState)
            }
        }
    }
}
