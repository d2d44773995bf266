/*
 * Dispatches a user intent on the editor fragment once its lifecycle reaches RESUMED. Sticker,
 * filter and look intents go to the fragment's own handlers. Makeup, shape and skin intents select
 * fixed tabs 1, 3 and 4, and a skin intent may first pick a skin by position.
 */
package com.fenvaro.camera.makeup.cam.editor

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast
import com.fenvaro.camera.makeup.commonui.data.FilterIntent
import com.fenvaro.camera.makeup.commonui.data.LookIntent
import com.fenvaro.camera.makeup.commonui.data.MakeupIntent
import com.fenvaro.camera.makeup.commonui.data.ShapeIntent
import com.fenvaro.camera.makeup.commonui.data.SkinIntent
import com.fenvaro.camera.makeup.commonui.data.StickerIntent
import com.fenvaro.camera.makeup.commonui.data.UserIntent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class UserIntentHandlerJob(private val editor: EditorFragment, private val userIntent: UserIntent) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Suspends until the state is at least RESUMED and then runs the block synchronously; if
        // the lifecycle is destroyed first, it throws instead.
        editor.lifecycle.withStateAtLeast(Lifecycle.State.RESUMED) {
            editor.apply {
                when (userIntent) {
                    is StickerIntent -> {
                        handleSticker(userIntent)
                    }

                    is FilterIntent -> {
                        handleFilter(userIntent)
                    }

                    is SkinIntent -> {
                        // A negative position means no particular skin is requested, so only the
                        // skin tab is selected.
                        if (userIntent.position > -1) {
                            // The block above cannot suspend, so waiting for the skin list runs in
                            // a coroutine tied to the view lifecycle and is cancelled with the
                            // view.
                            viewLifecycleOwner.lifecycleScope.launch {
                                val skins = EditorSelectorFlow(makeupViewModel.faceState, 1).first()
                                // An out-of-range position, such as 7 in a list of 5, leaves the
                                // selected skin unchanged, but tab 4 is still selected.
                                skins.getOrNull(userIntent.position)?.let { skin ->
                                    makeupViewModel.selectedSkin.update { skin }
                                }
                                // Selecting the tab only after the skin list arrives keeps the tab
                                // switch after the skin update.
                                viewBinding.tabLayout.getTabAt(4)?.let {
                                    viewBinding.tabLayout.selectTab(it, true)
                                }
                            }
                        } else {
                            viewBinding.tabLayout.getTabAt(4)?.let {
                                viewBinding.tabLayout.selectTab(it, true)
                            }
                        }
                    }

                    is LookIntent -> {
                        handleLook(userIntent)
                    }

                    is MakeupIntent -> {
                        viewBinding.tabLayout.getTabAt(1)?.let {
                            viewBinding.tabLayout.selectTab(it, true)
                        }
                    }

                    is ShapeIntent -> {
                        viewBinding.tabLayout.getTabAt(3)?.let {
                            viewBinding.tabLayout.selectTab(it, true)
                        }
                    }
                }

            }
        }
    }
}
