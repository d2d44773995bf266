/*
 * Keeps the camera's tab bar, its child panel fragment and the shared burst state in step.
 * Selecting a tab at position 0 to 4 swaps in that position's fragment from TAB_FRAGMENTS, tagged
 * by class name, sets the matching burst mode and expands a hidden panel. Unselecting removes the
 * fragment with that same tag and resets burst to None. Reselecting collapses a visible panel.
 */
package com.fenvaro.camera.makeup.cam

import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.flow.update
import panel.PanelAnimator

class TabListener(
    val fragment: CameraFragment,
) : TabLayout.OnTabSelectedListener {

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        tab?.let {
            val fragmentClass = CameraFragment.TAB_FRAGMENTS[it.position]
            fragmentClass?.let { clazz ->
                val tag = clazz.name
                // Failures while removing or committing are swallowed, so the reset below still
                // runs.
                try {
                    val fragmentManager = fragment.childFragmentManager
                    val transaction = fragmentManager.beginTransaction()
                    fragmentManager.findFragmentByTag(tag)?.let { fragment ->
                        transaction.remove(fragment)
                    }
                    transaction.commit()
                } catch (_: Exception) {
                }
            }
        }
        // Runs even for a null tab or a position with no mapped class.
        fragment.burstState.update { BurstMode.None }
        fragment.viewBinding.makeupSlideControlContainer.visibility = View.GONE
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
        if (fragment.viewBinding.cameraSubFragmentContainer.visibility == View.VISIBLE) {
            // Kind 0 makes the callback either clear the tab selection or hide the compare and
            // favorite buttons, depending on the Boolean it receives.
            PanelAnimator.collapsePanel(fragment.viewBinding.cameraSubFragmentContainer, TabSelectionHandler(0, this.fragment, tab))
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        val pos = tab?.position ?: return
        if (pos !in 0..4) return

        val fragmentManager = fragment.childFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        // A null mapping leaves the transaction empty and the burst state unchanged, but the
        // transaction is still committed.
        val fragmentClass = CameraFragment.TAB_FRAGMENTS[pos]

        fragmentClass?.let {
            val containerId = fragment.viewBinding.cameraSubFragmentContainer.id
            // Reflection needs a public no-argument constructor on each mapped class.
            val sub = it.getConstructor().newInstance() as Fragment
            fragmentTransaction.replace(containerId, sub, it.name)

            fragment.burstState.update {
                when (pos) {
                    0 -> BurstMode.Look
                    1 -> BurstMode.Makeup
                    2 -> BurstMode.Skin
                    3 -> BurstMode.Shape
                    4 -> BurstMode.Filter
                    else -> it
                }
            }
        }

        fragmentTransaction.commit()
        if (fragment.viewBinding.cameraSubFragmentContainer.visibility != View.VISIBLE) {
            PanelAnimator.expandPanel(fragment.viewBinding.cameraSubFragmentContainer, AlbumBuilder(this.fragment, 2))
        }
    }
}
