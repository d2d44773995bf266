/*
 * Routes each emitted flow value to one of ten handlers chosen by kind, casting owner, argument
 * and value to the types that handler expects, so one collector class serves constraint tracking
 * and several editor screens. Kind 0 forwards a ConstraintsState and its WorkSpec to a listener.
 * Kinds 1 and 2 take an edit mode and flag pair, add or remove a slide controller fragment and
 * sync an intensity slider. Kind 3 applies a preset, and kind 7 rebuilds a category list and
 * scrolls to its selection. The remaining kinds recolor tabs or lists from a preview scaffold's
 * immersive flag, which they mirror in the owner View's activated state. If kind does not match
 * the runtime types, a cast throws ClassCastException.
 */
package androidx.work.impl.constraints

import adapter.MakeupItemAdapter
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.impl.model.WorkSpec
import binding.MakeupEditorBinding
import binding.PortraitEditorBinding
import com.fenvaro.camera.makeup.cam.R
import com.fenvaro.camera.makeup.cam.base.PreviewScaffold
import com.fenvaro.camera.makeup.cam.editor.MakeupEditorFragment
import com.fenvaro.camera.makeup.cam.editor.PortraitEditorFragment
import com.fenvaro.camera.makeup.cam.editor.viewmodel.EditMode
import com.fenvaro.camera.makeup.cam.subfragments.CategoryTabsFragment
import com.fenvaro.camera.makeup.cam.subfragments.ColorListFragment
import com.fenvaro.camera.makeup.cam.subfragments.IndicatorTabsFragment
import com.fenvaro.camera.makeup.cam.subfragments.MakeupOptionFragment
import com.fenvaro.camera.makeup.cam.subfragments.MakeupSlideController
import com.fenvaro.camera.makeup.cam.subfragments.ModeTabsFragment
import com.fenvaro.camera.makeup.cam.subfragments.PresetFragment
import com.fenvaro.camera.makeup.cam.subfragments.StyleListFragment
import com.fenvaro.camera.makeup.commonui.widget.CenterLayoutManager
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.flow.FlowCollector
import model.MakeupCategory
import app.filter2.MakeupClassBean
import model.MakeupPreset
import app.collage.MakeupOptionAdapter

/**
 * Flow collector shared by several screens; [kind] selects the handler that runs,
 * [owner] and [argument] are the objects that handler works on.
 */
class m_2(
    @JvmField val kind: Int,
    @JvmField val owner: Any?,
    @JvmField val argument: Any?
) : FlowCollector<Any?> {
    /**
     * Keeps no state between calls except the owner View's activated flag, which the scaffold
     * handlers read and write.
     */
    override suspend fun emit(value: Any?) {
        when (kind) {
            // Argument is the WorkSpec fixed when the collector was built, and value is the new
            // ConstraintsState, passed through without change.
            0 -> (owner as OnConstraintsStateChangedListener).onConstraintsStateChanged(argument as WorkSpec, value as ConstraintsState)
            1 -> {
                // Value must be a Pair of an EditMode and a Boolean; the Boolean both enables the
                // slider and gates the value sync further down.
                val pair = value as Pair<*, *>
                val mode = pair.first as EditMode
                val alpha = pair.second as Boolean
                val owner = owner as MakeupEditorFragment

                // The slide controller is wanted only in Makeup mode while a makeup is selected.
                val isVisible = mode == EditMode.Makeup &&
                    MakeupEditorFragment.makeupViewModelOf(owner).selectedMakeup.value != null
                // Looking the controller up by tag keeps at most one of it: add only when wanted
                // and absent, remove only when unwanted and present, and leave the other two cases
                // alone.
                val fragmentByTag = owner.childFragmentManager.findFragmentByTag("MakeupSlideController")
                if (isVisible && fragmentByTag == null) {
                    owner.childFragmentManager.beginTransaction().apply {
                        add(R.id.slideContainer, MakeupSlideController(), "MakeupSlideController")
                        // commitAllowingStateLoss does not throw if the fragment state is already
                        // saved, at the cost that this change can be lost on restore.
                        commitAllowingStateLoss()
                    }
                } else if (!isVisible && fragmentByTag != null) {
                    owner.childFragmentManager.beginTransaction().apply {
                        remove(fragmentByTag)
                        commitAllowingStateLoss()
                    }
                }

                val binding = argument as MakeupEditorBinding
                // When the flag is false the slider is disabled and its value is left as it was.
                binding.intensitySlider.isEnabled = alpha
                if (alpha) {
                    // Only ordinals 3 to 6 set a value, and each one skips the update when its
                    // view-model state is null; any other mode keeps the previous slider value.
                    when (mode.ordinal) {
                        3 -> {
                            val makeupData = owner.makeupViewModelLazy.value.selectedMakeup.value
                            if (makeupData != null) {
                                // Scales intensity by 100, so a full intensity of 1 shows 100.
                                binding.intensitySlider.value =
                                    (makeupData.intensity() * 100).toFloat()
                            }
                        }

                        5 -> {
                            val makeupData = owner.makeupViewModelLazy.value.primaryAdjustment.value
                            if (makeupData != null) {
                                // Shows the level as a share of the range max times 100, so a
                                // level equal to the max shows 100.
                                binding.intensitySlider.value =
                                    (makeupData.level / makeupData.range.max).toFloat() * 100f
                            }
                        }

                        6 -> {
                            val makeupData = owner.makeupViewModelLazy.value.secondaryAdjustment.value
                            if (makeupData != null) {
                                binding.intensitySlider.value =
                                    (makeupData.level / makeupData.range.max).toFloat() * 100f
                            }
                        }

                        4 -> {
                            val makeupData = owner.makeupViewModelLazy.value.blendAdjustment.value
                            if (makeupData != null) {
                                // Same scaling as above, using the blend amount against the
                                // maximum of amountRange.
                                binding.intensitySlider.value =
                                    (makeupData.amount / makeupData.amountRange.max).toFloat() * 100f
                            }
                        }

                        else -> Unit
                    }
                }
            }

            // Same steps as kind 1, but for the portrait editor and its binding, with the view
            // model read through makeupViewModel() instead of the lazy.
            2 -> {
                val pair = value as Pair<*, *>
                val mode = pair.first as EditMode
                val alpha = pair.second as Boolean
                val owner = owner as PortraitEditorFragment

                val isVisible = mode == EditMode.Makeup && owner.makeupViewModel().selectedMakeup.value != null
                val fragmentByTag = owner.childFragmentManager.findFragmentByTag("MakeupSlideController")
                if (isVisible && fragmentByTag == null) {
                    owner.childFragmentManager.beginTransaction().apply {
                        add(R.id.slideContainer, MakeupSlideController(), "MakeupSlideController")
                        commitAllowingStateLoss()
                    }
                } else if (!isVisible && fragmentByTag != null) {
                    owner.childFragmentManager.beginTransaction().apply {
                        remove(fragmentByTag)
                        commitAllowingStateLoss()
                    }
                }

                val binding = argument as PortraitEditorBinding
                binding.intensitySlider.isEnabled = alpha
                if (alpha) {
                    when (mode.ordinal) {
                        3 -> {
                            val makeupData = owner.makeupViewModel().selectedMakeup.value
                            if (makeupData != null) {
                                binding.intensitySlider.value =
                                    (makeupData.intensity() * 100).toFloat()
                            }
                        }

                        5 -> {
                            val makeupData = owner.makeupViewModel().primaryAdjustment.value
                            if (makeupData != null) {
                                binding.intensitySlider
                                    .value = (makeupData.level / makeupData.range.max).toFloat() * 100f
                            }
                        }

                        6 -> {
                            val makeupData = owner.makeupViewModel().secondaryAdjustment.value
                            if (makeupData != null) {
                                binding.intensitySlider
                                    .value = (makeupData.level / makeupData.range.max).toFloat() * 100f
                            }
                        }

                        4 -> {
                            val makeupData = owner.makeupViewModel().blendAdjustment.value
                            if (makeupData != null) {
                                binding.intensitySlider
                                    .value = (makeupData.amount / makeupData.amountRange.max).toFloat() * 100f
                            }
                        }

                        else -> Unit
                    }
                }
            }

            3 -> {
                // Acts only when the emitted number converts to 2; any other value is ignored.
                if ((value as Number).toInt() == 2) {
                    val owner = owner as PresetFragment
                    // A negative selected index means no preset is chosen yet, so the preview
                    // first gets the current presets before argument is applied.
                    if ((owner.makeupViewModel().selectedIndex.value as Number).toInt() < 0) {
                        owner.previewViewModel().update(owner.makeupViewModel().presets.current())
                    }
                    owner.makeupViewModel().applyPreset(argument as MakeupPreset)
                    // The adapter highlights the same preset only after the view model has applied
                    // it.
                    owner.presetAdapter.select(argument, null)
                }
            }

            4 -> {
                // A null scaffold ends handling. The activated flag copies immersive and chooses
                // which of two color state lists the tab text uses.
                val scaffold = value as PreviewScaffold? ?: return
                owner as View
                argument as CategoryTabsFragment

                owner.isActivated = scaffold.immersive
                (argument.binding().c as TabLayout).setTabTextColors(
                    if (owner.isActivated) {
                        argument.resources.getColorStateList(2131099710, null)
                    } else {
                        argument.resources.getColorStateList(2131099709, null)
                    }
                )
            }

            5 -> {
                val scaffold = value as PreviewScaffold? ?: return
                owner as View
                argument as ModeTabsFragment

                // Unlike kinds 6 and 8, kinds 4 and 5 recolor on every non-null emission, even
                // when immersive did not change.
                owner.isActivated = scaffold.immersive
                argument.binding().tabLayout.setTabTextColors(
                    if (owner.isActivated) {
                        argument.resources.getColorStateList(2131099710, null)
                    } else {
                        argument.resources.getColorStateList(2131099709, null)
                    }
                )
            }

            6 -> {
                val scaffold = value as PreviewScaffold? ?: return
                owner as View
                // Returns early when the activated flag already equals immersive, so the tabs are
                // recolored only when the flag flips.
                if (owner.isActivated == scaffold.immersive) return
                argument as IndicatorTabsFragment

                owner.isActivated = scaffold.immersive

                val binding = argument.viewBinding
                val tabLayout = binding.tabLayout as TabLayout
                val tabCount = tabLayout.tabCount
                // Every tab gets the same tint on its indicator and its text; null tabs are
                // skipped, and a missing text view is passed over by the safe call.
                for (i in 0 until tabCount) {
                    val tab = tabLayout.getTabAt(i)
                    if (tab != null) {
                        tab.view.findViewById<View>(R.id.tabIndicator).backgroundTintList =
                            argument.tabTintColors()
                        tab.view.findViewById<TextView>(android.R.id.text1)
                            ?.setTextColor(argument.tabTintColors())
                    }
                }
            }

            7 -> {
                // A null category fails the "STICK" test and returns in the else branch without
                // touching the list.
                val bodySkin = value as MakeupCategory?
                val layoutManager: LinearLayoutManager = argument as CenterLayoutManager
                val fragment = owner as MakeupOptionFragment
                // "STICK" categories use MakeupOptionAdapter, with the category cast to
                // MakeupClassBean. All others use MakeupItemAdapter.
                if (bodySkin?.type == "STICK") {
                    val adapter =
                        MakeupOptionAdapter(fragment.M0(), bodySkin as MakeupClassBean, fragment.optionListener)
                    val viewBinding = fragment.viewBinding
                    (viewBinding.recyclerView as RecyclerView).adapter = adapter

                    // With no selected sticker the new adapter is shown but the list is not
                    // scrolled.
                    val selectedSticker = bodySkin.selectedSticker ?: return
                    val index = bodySkin.stickers.indexOfFirst { selectedSticker.id == it.id }

                    // indexOfFirst gives -1 when no sticker has the selected id, and then no
                    // scroll happens.
                    if (index >= 0) {
                        val dividerSize =
                            fragment.resources.getDimensionPixelOffset(2131165286)
                        // Centers the selected entry within the screen width.
                        val offset =
                            (fragment.layoutViewModelLazy.value.screenSize.value!!.width - dividerSize) / 2
                        // For example, a screen width of 1080 and a dimension of 40 give an offset
                        // of 520 px for the selected entry; the screen size value must be set
                        // here.
                        layoutManager.scrollToPositionWithOffset(
                            index,
                            offset
                        )
                    }
                } else {
                    if (bodySkin == null) return
                    val adapter =
                        MakeupItemAdapter(fragment.M0())
                    // Stays -1 when items is null or no item has the selected id, so no position
                    // is marked.
                    adapter.selectedPosition =
                        bodySkin.items?.indexOfFirst { it.id == bodySkin.selectedItem?.id } ?: -1
                    // Items, category and listener are all set before the adapter is attached to
                    // the RecyclerView.
                    adapter.setItems(bodySkin.items)
                    adapter.category = bodySkin
                    adapter.listener = fragment.itemListener
                    val binding = fragment.viewBinding
                    (binding.recyclerView as RecyclerView).adapter = adapter

                    val selectedItem = bodySkin.selectedItem ?: return
                    // Uses the same id match as selectedPosition, so the scroll target is the
                    // highlighted row.
                    val index = bodySkin.items!!.indexOfFirst { selectedItem.id == it.id }
                    if (index >= 0) {
                        val dividerSize =
                            fragment.resources.getDimensionPixelOffset(2131165286)
                        // Centers the selected entry within the screen width.
                        val offset =
                            (fragment.layoutViewModelLazy.value.screenSize.value!!.width - dividerSize) / 2
                        layoutManager.scrollToPositionWithOffset(index, offset)
                    }
                }
            }

            8 -> {
                val scaffold = value as PreviewScaffold? ?: return
                owner as View
                if (owner.isActivated == scaffold.immersive) return
                argument as ColorListFragment

                // Kind 8 refreshes both the list adapter and the tab adapter with the theme
                // colors, but only when immersive changed.
                owner.isActivated = scaffold.immersive
                (argument.adapterLazy.value).applyColors(argument.themeColors())
                argument.tabAdapter().applyColors(argument.themeColors())
            }

            else -> {
                // Catches every kind above 8 and any negative kind, and treats argument as a
                // StyleListFragment with the same change-only recolor as kind 8.
                val scaffold = value as PreviewScaffold? ?: return
                owner as View
                if (owner.isActivated == scaffold.immersive) return
                argument as StyleListFragment

                owner.isActivated = scaffold.immersive
                (argument.adapterLazy.value).applyColors(argument.themeColors())
                argument.tabAdapter().applyColors(argument.themeColors())
            }
        }
    }
}
