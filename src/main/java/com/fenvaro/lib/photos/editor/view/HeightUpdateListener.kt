package com.fenvaro.lib.photos.editor.view

import android.view.View
import android.view.animation.Animation

/**
 * Animation listener shared by editor panels; [kind] selects the owner. Kind 1: the hide animation
 * of [FilterPanelFragment]'s filter panel: while it runs the panel counts as animating, and at its
 * end the panel is hidden and the category list shown again.
 */
class HeightUpdateListener(@JvmField val target: Any, @JvmField val kind: Int) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {
        if (kind == 1) {
            (target as FilterPanelFragment).isAnimating = true
        }
    }

    override fun onAnimationEnd(animation: Animation?) {
        if (kind == 1) {
            val fragment = target as FilterPanelFragment
            fragment.filterPanel.visibility = View.GONE
            fragment.filterList.visibility = View.VISIBLE
            fragment.isAnimating = false
        }
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }
}
