/*
 * Reads the CutoutBackground rows and the CutoutStencilGroup names in two
 * withContext(Dispatchers.IO) blocks, one after the other. It then builds the outline presets and
 * the tabs, and copies all three lists into the fragment and its adapters on the caller's context.
 * An adapter that is still null is skipped, and its data stays in the fragment's own list.
 * isDataLoaded is set only after every list has been filled.
 */
package com.fenvaro.lib.photos.editor.view

import androidx.room.RoomSQLiteQuery
import app.brush.BrushParams
import app.download.dao.DownloadDatabaseHolder
import app.download.dao.StickerQueryTask
import com.fenvaro.camera.makeup.R
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.CutoutBackground
import models.TitleInfo

/**
 * Loads what the cutout background panel offers: the outline presets, the tabs (hot stencils,
 * each stencil group, colours, pictures) and the background pictures from the download
 * database, then fills the panel's lists.
 */
class LoadCutoutDataBlock(
    @JvmField val fragment: CutoutBackgroundFragment,
    @JvmField val continuation: Continuation<*>?
) {
    suspend fun invoke(scope: CoroutineScope) {
        // A detached fragment has no context, so the load ends here with nothing read and
        // isDataLoaded left unchanged.
        val context = fragment.context ?: return
        val appContext = context.applicationContext
        val backgrounds = withContext(Dispatchers.IO) {
            val dao = DownloadDatabaseHolder.getInstance(appContext).getDao()
            val query = RoomSQLiteQuery.acquire("SELECT * FROM CutoutBackground ORDER BY position", 0)
            // A null query result becomes an empty list, so the background list and its adapter
            // are cleared rather than kept.
            @Suppress("UNCHECKED_CAST")
            (StickerQueryTask(dao, query, 11).call() as List<CutoutBackground>?) ?: emptyList()
        }
        val groups = withContext(Dispatchers.IO) {
            val dao = DownloadDatabaseHolder.getInstance(appContext).getDao()
            val names = ArrayList<String>()
            val cursor = dao.database.query("SELECT groupName FROM CutoutStencilGroup ORDER BY position", null)
            // use closes the cursor even if reading throws, and rows with a null group name are
            // skipped.
            cursor.use {
                while (it.moveToNext()) {
                    if (!it.isNull(0)) names.add(it.getString(0))
                }
            }
            names
        }

        // Outline presets: entry 0 is "no outline"; the modes say which presets are dashed (2).
        val icons = presets.StrokePresets.strokeIcons
        // Without stroke modes every preset gets type 0, so none is dashed. A modes array shorter
        // than the icons gives the extra presets type 0 too.
        val modes = fragment.mStrokeModes ?: IntArray(icons.size)
        fragment.elementStyles.clear()
        for (i in icons.indices) {
            val preset = BrushParams()
            preset.iconRes = icons[i]
            preset.type = if (i < modes.size) modes[i] else 0
            preset.size = if (i == 0) 0 else 5
            preset.dashEnabled = preset.type == 2
            fragment.elementStyles.add(preset)
        }
        fragment.mStrokeAdapter?.let { adapter ->
            adapter.items = ArrayList(fragment.elementStyles)
            adapter.notifyDataSetChanged()
        }

        // The tabs go hot (type 0), then one type-0 tab per group, then colours (1), then pictures
        // (2); with two groups the colour tab sits at index 3. The hot tab always comes first, so
        // titles[0] exists and becomes the current tab.
        val titles = ArrayList<TitleInfo>()
        titles.add(TitleInfo(context.getString(R.string.cutout_title_hot), 0).apply { isHot = true })
        for (name in groups) {
            titles.add(TitleInfo(name, 0).apply { groupName = name })
        }
        titles.add(TitleInfo(context.getString(R.string.cutout_title_color), 1))
        titles.add(TitleInfo(context.getString(R.string.cutout_title_background), 2))
        fragment.mTitleTypes.clear()
        fragment.mTitleTypes.addAll(titles)
        fragment.mCurrentTitle = titles[0]
        fragment.mTitleAdapter?.let { adapter ->
            adapter.items.clear()
            adapter.items.addAll(titles)
            adapter.notifyDataSetChanged()
        }

        fragment.mBackgroundItems.clear()
        fragment.mBackgroundItems.addAll(backgrounds)
        fragment.checkBackgroundDownloads(backgrounds)
        fragment.mBackgroundAdapter?.let { adapter ->
            adapter.items.clear()
            adapter.items.addAll(backgrounds)
            adapter.notifyDataSetChanged()
        }
        fragment.isDataLoaded = true
    }
}
