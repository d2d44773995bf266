/*
 * Routes LiveData emissions to one of several gallery and editor fragments, chosen by the integer
 * mode given at construction. Each mode casts the fragment and the emitted value to the types that
 * mode expects, then pushes the value into that fragment's fields, adapter and views; a mode
 * paired with the wrong fragment fails with a ClassCastException. Mode 1 is the only one that
 * keeps state across emissions: it builds one Room-backed LiveData per background group and keeps
 * them so the next emission can detach them. Modes 2 and 3 hand the value to a coroutine loader or
 * an async task instead of updating views directly.
 */
package app.sticker.ui

import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import com.fenvaro.lib.photos.editor.view.StickerEditorPanel
import com.fenvaro.lib.photos.editor.view.PosterLayoutFragment
import com.fenvaro.lib.photos.editor.view.MaterialListFragment
import com.fenvaro.lib.photos.editor.view.MaterialListLoader
import com.fenvaro.photos.gallery.common.lib.ui.child.AlbumChildFragment
import com.fenvaro.photos.gallery.common.lib.ui.search.SearchAlbumFragment
import com.fenvaro.photos.gallery.common.lib.ui.search.SearchMediaFragment
import com.fenvaro.photos.gallery.common.lib.ui.time.TimeLocationFragment
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem
import com.fenvaro.photos.gallery.simple.ui.children.ChildrenFragment

import coroutines.CoroutineLauncher
import dao.BackgroundQueryCallable
import dao.EditorDatabaseProvider
import model.EditorGroupItem
import models.BackgroundGroup
import results.MediaResult
import searchdata.SearchItem

import java.util.ArrayList

/**
 * One Observer whose mode selects both the fragment type and the value type, so an instance should
 * be registered only on a LiveData whose values match its mode.
 */
class ChangeObserver(
    val mode: Int,
    val fragment: Fragment,
) : Observer<Any?> {

    /**
     * Holds the per-group LiveData created by the latest mode 1 emission so they can be detached
     * before the next set is built; other modes never touch it.
     */
    private val groupLiveData = ArrayList<LiveData<*>>()

    override fun onChanged(value: Any?) {
        when (mode) {
            0 -> {
                val f = fragment as StickerGroupFragment
                if (value != null) {
                    // A downloaded group moves to state 4 and swaps the download button for the
                    // action button. Otherwise a state of 2 is left alone, so the views stay as
                    // they are, and any other state is reset to 0 with the download button shown;
                    // a null value follows the same reset rule.
                    if ((value as EditorGroupItem).downloaded) {
                        f.downloadState = 4
                        f.downloadButton.visibility = View.GONE
                        f.progressView.visibility = View.GONE
                        f.actionButton.visibility = View.VISIBLE
                        return
                    }
                    if (f.downloadState != 2) {
                        f.downloadState = 0
                        f.downloadButton.visibility = View.VISIBLE
                        f.progressView.visibility = View.GONE
                        return
                    }
                } else if (f.downloadState != 2) {
                    f.downloadState = 0
                    f.downloadButton.visibility = View.VISIBLE
                    f.progressView.visibility = View.GONE
                }
            }
            1 -> {
                val f = fragment as StickerEditorPanel
                val list = value as List<*>?
                if (list != null) {
                    f.mGroupList = list
                    val adapter = f.mGroupAdapter
                    // An empty list still replaces mGroupList but leaves the adapter's previous
                    // groups in place, because the adapter is refreshed only for a non-empty list.
                    if (list.size > 0) {
                        val groups = adapter.mGroups
                        groups.clear()
                        groups.addAll(list)
                        adapter.notifyDataSetChanged()
                    }
                    if (list.size > 0) {
                        // A negative mSelectedGroupIndex skips this step and keeps the old group
                        // name; otherwise the stored index is applied to the new list as it is.
                        if (f.mSelectedGroupIndex >= 0 && list[f.mSelectedGroupIndex] != null) {
                            f.mSelectedGroupName = (list[f.mSelectedGroupIndex] as BackgroundGroup).groupName
                        }
                        // Every emission creates a fresh query and LiveData for each group. Each
                        // one is tied to viewLifecycleOwner. The previous emission's ones are dropped.
                        for (old in groupLiveData) {
                            old.removeObservers(f.viewLifecycleOwner)
                        }
                        groupLiveData.clear()
                        for (i in list.indices) {
                            val groupName = (list[i] as BackgroundGroup).groupName
                            val dao = EditorDatabaseProvider.getInstance(f.mHost.getAppContext()).backgroundDao()
                            // Observe the backgrounds of each group
                            val query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM Background WHERE groupName = ?", 1)
                            // A null group name is bound as SQL NULL rather than as a string.
                            if (groupName == null) {
                                query.bindNull(1)
                            } else {
                                query.bindString(1, groupName)
                            }
                            val database = dao.database
                            val tables = arrayOf("Background")
                            val callable = BackgroundQueryCallable(dao, query, 0)
                            // Room's invalidation tracker reruns the callable whenever the
                            // Background table changes, so each group's observer is fed again on
                            // later writes and not only once; false means the query does not run
                            // in a transaction.
                            val liveData = database.invalidationTracker.createLiveData(tables, false, callable)
                            // Each StickerObserver is built with the group name that its query
                            // filtered on.
                            liveData.observe(f.viewLifecycleOwner, StickerObserver(f, groupName))
                            groupLiveData.add(liveData)
                        }
                    }
                }
            }
            2 -> {
                val list = value as List<*>
                val f = fragment as MaterialListFragment
                // The list is not applied here; it is handed to a MaterialListLoader launched on
                // the fragment's dispatcher.
                CoroutineLauncher.launch(f, f.mDispatcher, null, MaterialListLoader(f, list, null), 2)
            }
            3 -> {
                // The poster panel's downloaded posters (PosterLayoutFragment observes getPosterStickers).
                val f = fragment as PosterLayoutFragment
                val groups2 = value as List<*>?
                if (groups2 != null) {
                    f.posterInfos.clear()
                    // Only DownloadGroupItem entries are kept, and other element types are
                    // dropped. The list is cleared first, so posterInfos reflects just the latest
                    // emission.
                    f.posterInfos.addAll(groups2.filterIsInstance<model.DownloadGroupItem>())
                    // With no adapter yet, posterFlag is cleared instead of starting the task.
                    if (f.posterAdapter != null) {
                        EditorAsyncTask(f, 8).execute()
                    } else {
                        f.posterFlag = false
                    }
                }
            }
            4 -> {
                val result = value as MediaResult?
                val f = fragment as AlbumChildFragment
                // A null result leaves the fragment untouched. Otherwise the adapter shows
                // mediaList while mMediaList holds allMediaList, so the two lists can differ.
                if (result != null) {
                    val medias = result.mediaList
                    f.onMediaListLoaded(medias)
                    f.showEmptyView(medias.isEmpty())
                    f.mMediaList = result.allMediaList
                    f.getMediaAdapter().setMediaItems(medias)
                    f.updateCountInfo(result.imageCount, result.videoCount)
                }
            }
            5 -> {
                val model = value as SearchItem
                val f = fragment as SearchAlbumFragment
                // onFirstItemLoaded runs only on an emission that finds mCurrentItem still null,
                // which is the first one unless the field is cleared.
                if (f.mCurrentItem == null) {
                    f.onFirstItemLoaded()
                }
                f.mCurrentItem = model
                // The media list is copied into a new list, so mMediaList and the adapter do not
                // share the SearchItem's own list.
                val arrayList2 = ArrayList<Any?>()
                arrayList2.addAll(model.mediaList)
                f.mMediaList = arrayList2
                f.showEmptyView(arrayList2.isEmpty())
                f.getMediaAdapter().setMediaItems(arrayList2)
                val title = model.title
                // A null title keeps whatever the title view showed before.
                if (title != null) {
                    f.getTitleView().setText(title)
                }
                f.updateCountInfo(model.imageCount, model.videoCount)
            }
            6 -> {
                val list2 = value as List<Any?>
                val f = fragment as SearchMediaFragment
                f.showEmptyView(list2.isEmpty())
                f.mMediaList = list2
                f.getMediaAdapter().setMediaItems(list2)
            }
            7 -> {
                val tlItem = value as TimeLocationItem
                val f = fragment as TimeLocationFragment
                if (f.mCurrentItem == null) {
                    f.onFirstItemLoaded()
                }
                f.mCurrentItem = tlItem
                val mediaList = tlItem.mediaList
                // Unlike the search album mode, the item's list is not copied; mMediaList and the
                // adapter share it directly.
                f.mMediaList = mediaList
                f.showEmptyView(mediaList.isEmpty())
                f.getMediaAdapter().setMediaItems(mediaList)
                val title = tlItem.title
                if (title != null) {
                    f.getTitleView().setText(title)
                }
                f.updateCountInfo(tlItem.imageCount, tlItem.videoCount)
            }
            else -> {
                val f = fragment as ChildrenFragment
                val list = value as List<MediaItem?>
                f.showEmptyView(list.isEmpty())
                f.getMediaAdapter().setMediaItems(list)
                // The toolbar title comes from the first item's bucket only when no parent item is
                // set. An empty list leaves the title unchanged, and the first element must be
                // non-null or the !! throws.
                if (f.mParentItem == null && !list.isEmpty()) {
                    val item = list[0]
                    f.mToolbar.setTitle(item!!.bucketName)
                }
            }
        }
    }
}
