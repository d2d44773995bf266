/*
 * Routes a tap on a list row to one of three behaviours, chosen by the host helper's kind. It then
 * reports the clicked item and an outcome to the subclass through onSelectionStateChanged.
 * Subclasses supply the diff callback, bind rows and decide what a reported outcome means. View
 * holders call onItemClicked with the row's adapter position and its absolute position, and the
 * absolute position is used as the scroll target. Each kind casts callback.host to a different
 * fragment type, so the host must match the kind.
 */
package app.makeup.ui

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DiffUtil
import app.filter2.FilterBean
import app.filter2.LookBean
import com.fenvaro.camera.makeup.app.ActionHome2Camera
import com.fenvaro.camera.makeup.app.HomeFragment
import com.fenvaro.camera.makeup.app.ViewHelper
import com.fenvaro.camera.makeup.cam.subfragments.DownloadEffectBlock
import com.fenvaro.camera.makeup.cam.subfragments.FilterTabFragment
import com.fenvaro.camera.makeup.cam.subfragments.MakeupStateIndex
import com.fenvaro.camera.makeup.cam.subfragments.ScrollRunnable
import com.fenvaro.camera.makeup.cam.subfragments.TabFragment
import com.fenvaro.camera.makeup.commonui.data.LookIntent
import com.fenvaro.camera.makeup.core.MakeupState
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import app.list.DiffListAdapter
import util.ranges.CommonUtils

abstract class BaseSelectAdapter(
    val callback: ViewHelper,
    diffCallback: DiffUtil.ItemCallback<Any>
) : DiffListAdapter<Any, RecyclerView.ViewHolder>(diffCallback) {

    val selectedItems = ArrayList<ViewHelper>()

    /**
     * Called once at the end of every onItemClicked, after the host has been updated, with the
     * clicked item and one of NOTHING, SELECTED or UPDATE.
     */
    abstract fun onSelectionStateChanged(key: Any, state: AspectRatioListFragment)

    /** Public, as the view holders read their items. */
    public override fun getItem(position: Int): Any = super.getItem(position)

    /**
     * position indexes this adapter's list, and targetPosition is where the host list scrolls in
     * kind 1 and the default branch. A null item, or an item of the wrong class for the kind,
     * throws.
     */
    fun onItemClicked(position: Int, targetPosition: Int) {
        val item = getItem(position)!!
        val result: AspectRatioListFragment
        when (callback.kind) {
            0 -> {
                item as LookBean
                try {
                    // Kind 0 leaves this screen for the camera and passes the look's category and
                    // item keys. Any exception during navigation is swallowed, and the outcome is
                    // NOTHING either way.
                    val navigation = CommonUtils.findNavController(callback.host as HomeFragment)
                    navigation.navigate(
                        ActionHome2Camera(
                            LookIntent(
                                lookCategoryKey = item.parentKey,
                                lookItemKey = item.key
                            )
                        )
                    )
                } catch (e: Exception) {
                    // Ignore
                }
                result = AspectRatioListFragment.NOTHING
            }
            1 -> {
                item as FilterBean
                val state = callback.host as TabFragment
                val viewModel = state.viewModel
                viewModel.selectFilter(item)
                val binding = state.binding
                // The scroll is posted to the recycler view's message queue instead of running
                // inline.
                val scrollRunnable = ScrollRunnable(true, state, targetPosition)
                binding.recyclerView.post(scrollRunnable)
                result = AspectRatioListFragment.SELECTED
            }
            else -> {
                item as LookBean
                val host = callback.host as FilterTabFragment
                host.binding.recyclerView.smoothScrollToPosition(targetPosition)
                // A look with no makeup data maps to 0 and falls through to NOTHING. A state whose
                // ordinal maps to 4 starts a download, and 1 to 3 select the look.
                val state = item.makeup?.state?.let { MakeupStateIndex.stateIndexMap[it.ordinal] } ?: 0
                when (state) {
                    1, 2, 3 -> {
                        // A negative selected position means no look is active yet, so the default
                        // parameters are applied before the first look is chosen.
                        if (((host.viewModel.selectedPosition.flow as StateFlow<*>).value as Number).toInt() < 0) {
                            host.controller.applyParams(host.viewModel.defaults.snapshot())
                        }
                        host.viewModel.selectLook(item)
                        result = AspectRatioListFragment.SELECTED
                    }
                    4 -> {
                        // The item is marked as downloading before the launch, so a rebind shows
                        // the progress overlay. Any previous job is cancelled, so each host runs
                        // only one download at a time. The new job runs in the view lifecycle
                        // scope and is cancelled with the view.
                        item.makeup?.state = MakeupState.STATE_DOWNLOADING
                        val oldJob = host.downloadJob
                        if (oldJob != null) {
                            oldJob.cancel(null)
                        }
                        host.downloadJob = host.viewLifecycleOwner.lifecycleScope.launch(
                            block = DownloadEffectBlock(host, item, null)
                        )
                        result = AspectRatioListFragment.UPDATE
                    }
                    else -> result = AspectRatioListFragment.NOTHING
                }
            }
        }
        selectedItems.forEach { it.javaClass }
        onSelectionStateChanged(item, result)
    }
}
