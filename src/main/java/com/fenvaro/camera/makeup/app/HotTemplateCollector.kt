/*
 * Passes each hot-template list from the view model to the adapter while the fragment is at least
 * STARTED, suspending while it collects.
 */
package com.fenvaro.camera.makeup.app

import adapters.HotTemplateAdapter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle

internal suspend fun collectHotTemplates(fragment: HomeFragment,hotTemplateAdapter: HotTemplateAdapter){
    fragment.viewModel.hotTemplates
        .flowWithLifecycle(fragment.lifecycle, Lifecycle.State.STARTED)
        .collect { hotTemplateAdapter.submitList(it) }
}
