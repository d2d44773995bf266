/*
 * Keeps a StickerShopFragment3's sticker list in step with two kinds of LiveData. As kind 0 it
 * receives a group's SplicingItem list and rebuilds the owner's shared items list, with hot items
 * first or in shuffled order. It resets entries whose downloaded file has disappeared, copies the
 * result into the adapter's filterList and restores the scroll position. For each item still
 * downloading it registers a kind 1 instance on the WorkManager infos tagged with that item's
 * downloadPath. A kind 1 instance reads progress and group name from the first running work and
 * updates the matching item in owner.items, so it depends on the list that kind 0 last built.
 */
package app.sticker.ui

import android.text.TextUtils
import androidx.lifecycle.Observer
import androidx.work.WorkInfo
import androidx.work.impl.WorkManagerImpl
import model.SplicingItem
import com.google.common.util.concurrent.r_2
import java.io.File

// kind 0 observes the group's items, any other kind the progress of a running download
class ShopObserver(val owner: StickerShopFragment3, val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                // A null delivery returns at once and leaves both the items list and the adapter
                // as they were.
                val dataList = value as List<SplicingItem>? ?: return
                val items = owner.items
                val tmpList = mutableListOf<SplicingItem>()
                dataList.forEach { item ->
                    if (item.isHot) {
                        // Each hot item is inserted at index 0, so hot items come out in reverse
                        // input order: input [hotA, x, hotB] gives [hotB, hotA, x].
                        tmpList.add(0, item)
                    } else {
                        tmpList.add(item)
                    }
                }
                // items is cleared and refilled in place, so the fragment and kind 1 observers
                // keep seeing the same list object.
                items.clear()
                // In shuffle mode the hot-first ordering in tmpList is not used; the raw list is
                // shuffled instead.
                if (owner.shuffled) {
                    items.addAll(dataList)
                    items.shuffle()
                } else {
                    items.addAll(tmpList)
                }
                var i = 0
                while (i < items.size) {
                    val item = items[i]
                    // Items with downloadState 1 get a progress observer on their work, which is
                    // kind 1 of this class.
                    if (item.downloadState == 1) {
                        if (owner.workManager == null) {
                            // Fetched here if onViewCreated has not already stored a manager.
                            owner.workManager = WorkManagerImpl.getInstance(owner.requireActivity())
                        }
                        owner.workManager?.let { workManager ->
                            val workStatus = workManager.getWorkInfosByTagLiveData(item.downloadPath!!)
                            // Every delivery of the list registers another kind 1 observer for
                            // each item with downloadState 1. All of them are bound to the view's
                            // lifecycle, and downloadPath must be non-null here or the !! throws.
                            workStatus.observe(owner.viewLifecycleOwner, ShopObserver(owner, 1))
                        }
                    }
                    // A downloaded item (splicingType 2) whose recorded localPath no longer exists
                    // on disk is reset to the not-downloaded state. Items with an empty localPath
                    // are left alone.
                    if (item.splicingType == 2
                        && !TextUtils.isEmpty(item.localPath)
                        && !File(item.localPath).exists()
                    ) {
                        item.splicingType = 1
                        item.progress = 0
                        item.downloadState = 0
                        items[i] = item
                        // The selection is compared with i + 1, one past this item's list index,
                        // and cleared to -1 when they match.
                        if (owner.selectPosition == i + 1) {
                            owner.selectPosition = -1
                        }
                        val thread = Thread(r_2(this, 13, item, false))
                        // The call runs on its own thread, so the loop continues without waiting
                        // for it.
                        thread.start()
                    }
                    i++
                }

                owner.adapter!!.apply {
                    val filterList = filterList
                    // When items is empty, the adapter keeps its previous filterList and is not
                    // notified.
                    if (items.size > 0) {
                        filterList.clear()
                        filterList.addAll(items)
                        notifyDataSetChanged()
                    }
                }
                // position is reset to 0 by loadGroup, so a new group starts at the top.
                owner.shopRecyclerView!!.scrollToPosition(owner.position)
            }
            else -> {
                val workInfos = value as List<WorkInfo>? ?: return

                if (workInfos.isNotEmpty()) {
                    // Only the first RUNNING entry counts; if none is running, for example all are
                    // enqueued or finished, nothing is updated.
                    val workInfo = workInfos.firstOrNull {
                        it.state == WorkInfo.State.RUNNING
                    }
                    workInfo?.let {
                        // A missing progress key yields 0.
                        val progress = workInfo.progress.getInt("key-download-progress", 0)
                        val groupName = workInfo.progress.getString("key-download-group-name")
                        // -1 means no match; the search sets it to the first index whose groupName
                        // equals the work's group. For example, group "b" with items in groups [a,
                        // b, b] gives i = 1.
                        var i = -1
                        val items = owner.items
                        val size = items.size
                        // A null or empty group name skips the search entirely, so no item is
                        // matched.
                        if (size > 0 && !TextUtils.isEmpty(groupName)) {
                            var i2 = 0
                            while (true) {
                                if (i2 >= size) {
                                    break
                                }
                                if (TextUtils.equals(groupName, items[i2].groupName)) {
                                    i = i2
                                    break
                                }
                                i2++
                            }
                        }
                        // The adapter is null until onViewCreated runs; progress that arrives
                        // earlier is dropped.
                        if (i != -1 && owner.adapter != null) {
                            val item = items[i]
                            item.progress = progress
                            owner.adapter!!.updateProgress(item, i)
                        }
                    }
                }
            }
        }
    }
}
