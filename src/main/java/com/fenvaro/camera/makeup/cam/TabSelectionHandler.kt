/*
 * Acts as one callback type whose branch is picked by kind. Kind 0 restyles the camera's tab bar
 * after a panel animation, kind 1 passes argument to removeCallbacks on the owner's c, and other
 * kinds call f(null) on the owner. owner and argument are untyped and cast in each branch, so they
 * must match the kind.
 */
package com.fenvaro.camera.makeup.cam

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import com.google.android.material.tabs.TabLayout
import com.fenvaro.camera.makeup.R

public class TabSelectionHandler(val kind: Int, val owner: Any, val argument: Any?) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when(this.kind) {
            0 -> {
                // value must be a non-null Boolean, and true only hides the compare and favorite
                // buttons.
                val isHidden = value as Boolean
                val fragment = this.owner as CameraFragment
                if (isHidden) {
                    fragment.viewBinding.btnCameraLookCompare.visibility = View.INVISIBLE
                    fragment.viewBinding.btnCameraLookFavorite.visibility = View.INVISIBLE
                } else {
                    // Passing null clears the tab bar's selection. The reselected tab's view is
                    // then unselected and restyled by hand.
                    fragment.viewBinding.cameraMainTabLayout.selectTab(null, true)
                    val tab = this.argument as TabLayout.Tab?
                    if (tab != null) {
                        val viewGroup = tab.view
                        if (viewGroup != null) {
                            viewGroup.isSelected = false
                        }
                    }
                    if (tab != null) {
                        val view = tab.view
                        if (view != null) {
                            val viewGroup = view as ViewGroup
                            // Only the first TextView child gets the tab text appearance, and a
                            // tab view with none is left unchanged.
                            val sequence = viewGroup.children
                            val iterator = sequence.iterator()
                            var next: Any? = null
                            while (iterator.hasNext()) {
                                val elem = iterator.next()
                                if ((elem as? TextView) != null) {
                                    next = elem
                                    break
                                }
                            }
                            val textView = next as? TextView
                            textView?.setTextAppearance(R.style.Theme_HappyCam_Tab)
                        }
                    }
                }
            }
            1 -> {
                (this.owner as fc.c_2).c.removeCallbacks(this.argument as Q6.c_2)
            }
            else -> {
                (this.owner as jc.d_2).f(null)
            }
        }
    }
}
