/*
 * Does the same for the activity as the fragment version, but passes 3 to PositionedFlowMapper. It
 * waits for the first makeup state list emitted while started, finds the look matching the
 * intent's category and item keys, applies it and selects tab 0.
 */
package com.fenvaro.camera.makeup.cam.editor

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.fenvaro.camera.makeup.cam.PositionedFlowMapper
import com.fenvaro.camera.makeup.commonui.data.LookIntent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

class LookIntentSelectJob(private val activity: EditorActivity, private val lookIntent: LookIntent) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Takes the first list emitted while started and selects the look named by the intent
        val result = PositionedFlowMapper(
            activity.makeupViewModel.makeupState.flowWithLifecycle(
                activity.lifecycle, Lifecycle.State.STARTED
            ), 3
        ).first()
        // A missing category or item key leaves look null, so the look and the tabs stay
        // unchanged.
        val doing = result.find { it.key == lookIntent.lookCategoryKey }
        val look = doing?.lookList?.find { it.key == lookIntent.lookItemKey }
        look?.let {
            activity.makeupViewModel.applyLook(it)
            // Deselecting before selecting tab 0 makes the listener see a fresh selection, not a
            // reselection.
            activity.viewBinding.tabLayout.selectTab(null, true)
            activity.viewBinding.tabLayout.getTabAt(0)?.let { tab ->
                activity.viewBinding.tabLayout.selectTab(tab, true)
            }
        }
    }
}
