/*
 * Routes many unrelated framework callbacks through one class: each instance holds an untyped
 * target and an integer kind. Most interface methods cast the target to the one type that callback
 * needs, and methods shared by several screens or stores branch on kind first. The database
 * branches run inside explicit transactions that are marked successful only after every statement
 * finishes, so an exception leaves them rolled back. The UI branches update tabs, loading
 * overlays, dialogs and fragment stacks on the activity or fragment given as target. Target and
 * kind must be chosen together, because a mismatched pair fails with ClassCastException on the
 * first cast.
 */
package com.fenvaro.camera.makeup.cam.editor

import ads.wrap.AdHolder
import adload.AdLoadListener
import adoptions.AdRequestOptions
import adrequest.AdRequestBuilder
import android.content.res.ColorStateList
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.ViewModelProvider
import androidx.core.graphics.Insets
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import captions.CaptionUtil
import captions.TrackSink
import com.fenvaro.camera.makeup.melrivan.MelriVanLoadActivity
import com.fenvaro.camera.makeup.cam.subfragments.MakeupTabsFragment
import com.fenvaro.camera.makeup.commonui.viewmodel.CameraViewModel2
import com.fenvaro.camera.makeup.commonui.viewmodel.SystemBarInsets
import com.fenvaro.media.cv.ai.set.AiEffectWork
import com.fenvaro.camera.makeup.domain.data.StickerCategory
import com.fenvaro.camera.makeup.sticker.StickerHost
import com.fenvaro.camera.makeup.sticker.StickerTabsFragment
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.view.ClearStateListener
import com.fenvaro.lib.photos.editor.view.SaveProgressDialogFragment
import com.fenvaro.media.cv.ai.set.ArtStyle
import com.fenvaro.media.cv.ai.set.FaceScope
import com.fenvaro.photos.gallery.album.LibCameraAlbumActivity
import com.fenvaro.photos.gallery.common.lib.ui.base.BaseMediaFragment
import com.fenvaro.photos.gallery.common.lib.ui.search.SearchFragment
import com.fenvaro.photos.gallery.common.lib.ui.view.MediaViewerFragment
import com.fenvaro.photos.gallery.home.LibCameraHomeActivity
import com.fenvaro.photos.gallery.home.LibFileManagerHomeActivity
import com.fenvaro.photos.gallery.simple.ui.detail.camera.CameraDetailFragment
import com.fenvaro.photos.gallery.simple.ui.detail.cutout.CutoutDetailFragment
import com.fenvaro.photos.gallery.simple.viewmodel.GalleryItemViewModel
import com.fenvaro.photos.gallery.simple.viewmodel.MediaItemSaveTask
import com.google.android.gms.internal.ads.Fb_2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.gms.ads.nativead.NativeAd
import com.google.common.collect.D3_2
import com.google.common.collect.S0_2
import compat.UriExtras
import consumers.ItemConsumer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.delegate.DelegatingHolder
import dialog.MessageDialog
import app.dispatch.MultiTask
import app.melrivan.MelriVanLoadFragment
import effects.AiEffectType
import effectwork.EffectWorkRequests
import encoding.PayloadTransformer
import events.QueuedEvent
import imageload.BitmapCallback
import app.dialog.ImageInfoFragment
import mediabuffer.FrameConsumer
import mediabuffer.FrameSink
import mediadialogs.MediaDialogs
import mediaevents.MediaEventListener
import metrics.DropReason
import metrics.MetricsSnapshot
import model.MakeupTabEntry
import navigation.FragmentNavigator
import persistence.EventStore
import prefs.GalleryPreferences
import privacy.PrivacySupport
import store.ProcessingStore
import synchronization.DatabaseTask
import tasks.ProcessingTask
import transport.TransportTarget
import upload.MetricsUploader
import upload.PendingWorkScheduler
import workrequest.RemoveRequest
import workrequest.RemoveRequestListener
import java.lang.ref.WeakReference
import java.util.UUID

/**
 * Kinds tested in the code are 1 for tabs, 3 for activity results, 4 for clearState, 12 for remove
 * requests, 20 to 22 for database tasks, and 5 to 10 for menu clicks. Every other value falls into
 * each method's last branch. Methods that never read kind assume the target has the single type
 * they cast to.
 */
class DispatchAdapter(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : OnApplyWindowInsetsListener, TabLayoutMediator.TabConfigurationStrategy, ActivityResultCallback<Any?>, ClearStateListener,
    Toolbar.OnMenuItemClickListener, PopupMenu.OnMenuItemClickListener, RemoveRequestListener,
    PayloadTransformer, AdLoadListener, DatabaseTask,
    FrameConsumer,
    ItemConsumer,
    MediaEventListener, BitmapCallback, NativeAd.OnNativeAdLoadedListener {

    /**
     * Publishes only the top and bottom values to the activity-scoped CameraViewModel2. The insets
     * are returned unchanged rather than consumed, so views further down still receive them.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val e: Insets = insets.getInsets(7)
        // ViewModelProvider returns the same CameraViewModel2 instance for the same activity, so
        // the value written here reaches every observer in that activity scope.
        val viewModel = ViewModelProvider(target as ComponentActivity)[CameraViewModel2::class.java]
        // Compare-and-set until the new top/bottom insets are published
        do {
            val state = viewModel.insetsState
            val current = state.value
        } while (!state.compareAndSet(current, SystemBarInsets(e.top, e.bottom)))
        return insets
    }

    /**
     * Runs one store operation chosen by kind and returns its result. Kind 20 returns a
     * MetricsSnapshot and kind 21 the number of deleted rows. Kind 22 and every other kind return
     * null.
     */
    override fun runDatabaseTask(): Any? {
        val a = target
        when (kind) {
            20 -> {
                val h = a as EventStore
                val builder = androidx.work.impl.model.i_2(20, false)
                builder.b = null
                builder.c = ArrayList<Any?>()
                builder.d = null
                builder.e = ""
                // The map and builder are handed, together with the store, to the MultiTask given
                // to tryWithCursor, so that task decides how the query rows fill them. The value
                // it returns is cast and becomes the snapshot.
                val map = HashMap<Any?, Any?>()
                val db = h.getDatabase()
                db.beginTransaction()
                val snapshot: MetricsSnapshot
                try {
                    snapshot = EventStore.tryWithCursor(
                        db.rawQuery(
                            "SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                            emptyArray<String>()
                        ),
                        MultiTask(h, 11, map, builder)
                    ) as MetricsSnapshot
                    // This line is reached only when tryWithCursor returns and the cast succeeds.
                    // On any exception, endTransaction in the finally block rolls the transaction
                    // back.
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
                return snapshot
            }
            21 -> {
                val h = a as EventStore
                // Events older than the configured clean-up age count as expired. For example, a
                // clock time of 1,000,000 ms and an age of 600,000 ms give a cutoff of 400,000,
                // and rows with timestamp_ms below that are counted and then deleted.
                val cutoff = h.clock.getTime() - h.config.eventCleanUpAge
                val db = h.getDatabase()
                db.beginTransaction()
                val deleted: Int
                try {
                    // One argument array binds the same cutoff for both the count query and the
                    // delete. Inside this transaction, both statements therefore select the same
                    // rows.
                    val args = arrayOf(cutoff.toString())
                    val cursor: Cursor = db.rawQuery(
                        "SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                        args
                    )
                    try {
                        // Record every expired event as dropped before deleting it
                        while (cursor.moveToNext()) {
                            // Each grouped row holds the number of expired events for one
                            // transport_name, so recordDroppedEvents runs once per transport, not
                            // once per event. An empty result calls it zero times.
                            val count = cursor.getInt(0)
                            val transportName = cursor.getString(1)
                            h.recordDroppedEvents(count, DropReason.MESSAGE_TOO_OLD, transportName)
                        }
                    } finally {
                        // Closing the cursor in finally releases it even if recording a drop
                        // throws. This happens before the outer finally ends the transaction.
                        cursor.close()
                    }
                    // The count of rows removed becomes the method's result, which is 0 when
                    // nothing is older than the cutoff.
                    deleted = db.delete("events", "timestamp_ms < ?", args)
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
                return deleted
            }
            22 -> {
                // Clears all recorded drop counts and stamps the upload time in one transaction.
                // The counts are therefore never cleared without the timestamp also changing, and
                // the timestamp never changes without the counts being cleared.
                val h = (a as MetricsUploader).eventStore as EventStore
                val db = h.getDatabase()
                db.beginTransaction()
                try {
                    db.compileStatement("DELETE FROM log_event_dropped").execute()
                    db.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + h.clock.getTime())
                        .execute()
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
                return null
            }
            else -> {
                // Any other kind schedules each transport target returned by the store's
                // transaction, using the same fixed arguments for every one. An empty result
                // schedules nothing.
                val s = a as PendingWorkScheduler
                for (transportTarget in (s.eventStore as EventStore)
                    .inTransaction(com.google.firebase.sessions.x_2(12)) as Iterable<TransportTarget>) {
                    s.workScheduler.schedule(transportTarget, 1, false)
                }
                return null
            }
        }
    }

    /**
     * Holds the ImageView only through a WeakReference, so a view collected before the bitmap
     * arrives is skipped. A null bitmap leaves the current image in place.
     */
    override fun setBitmap(bitmap: Bitmap?) {
        if (bitmap != null) {
            val ref = target as WeakReference<*>
            val view = ref.get()
            if (view != null) {
                (view as ImageView).setImageBitmap(bitmap)
            }
        }
    }

    /**
     * Passes the frame time and sink to CaptionUtil along with the store's payload, which must be
     * an array of TrackSink or the cast throws.
     */
    override fun dispatchEvent(presentationTimeUs: Long, sink: FrameSink) {
        CaptionUtil.consume(presentationTimeUs, sink, (target as ProcessingStore).payload as Array<TrackSink>)
    }

    /**
     * The incoming object must be a QueuedEvent; any other type throws ClassCastException before
     * the target is called.
     */
    override fun accept(obj: Any?) {
        (target as S0_2).d(obj as QueuedEvent)
    }

    /** Kind 19: a native ad loaded for the screen whose request options are the target. */
    override fun onNativeAdLoaded(ad: NativeAd) {
        (target as adconfig.AdRequestOptions?)?.onAdShown(AdHolder(ad))
    }

    /**
     * A failed load is wrapped in an AdHolder, the same wrapper used for a loaded ad, before being
     * passed to the builder's onLoadFailed.
     */
    override fun reportFailure(fb: Fb_2) {
        (target as AdRequestBuilder).onLoadFailed(AdHolder(fb))
    }

    /**
     * Runs for each tab position when tabs are bound. Kind 1 draws makeup tabs from the fragment's
     * adapter, and every other kind draws sticker categories from the differ's current list. A
     * null entry or category leaves that tab untouched.
     */
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        if (kind == 1) {
            val fragment = target as MakeupTabsFragment
            val adapter = fragment.adapter
            val entry = adapter.getEntry(position) as MakeupTabEntry?

            if (entry != null) {
                val inflater = LayoutInflater.from(tab.view.getContext())
                val tabView = tab.view
                // The custom layout is set before the icon or text, so TabLayout places them in
                // the inflated layout's standard views. This is why android.R.id.text1 can be
                // looked up below.
                tab.setCustomView(inflater.inflate(2131558724, tabView, false))

                val iconRes = entry.iconRes
                // The title is used only when iconRes is 0; a non-zero icon takes its place.
                if (iconRes != 0) {
                    tab.setIcon(iconRes)
                } else {
                    tab.setText(entry.title)
                }

                // The indicator must exist in the inflated layout, or !! throws. Its visibility is
                // 0 (VISIBLE) when the entry has a new badge and 8 (GONE) otherwise.
                val indicator = tab.view.findViewById<View>(2131362037)!!
                indicator.setVisibility(if (entry.hasNewBadge()) 0 else 8)
                indicator.setBackgroundTintList(fragment.tabTintList())

                // text1 may be absent, so its colour is set only when it is found. It takes the
                // same tint list as the indicator.
                val textView = tab.view.findViewById<TextView>(android.R.id.text1)
                if (textView != null) {
                    textView.setTextColor(fragment.tabTintList())
                }
            }
            return
        }

        val adapter = (target as StickerTabsFragment).adapter
        // The position must lie inside the list the differ currently shows, or get throws.
        val category = adapter.differ.currentList.get(position) as StickerCategory?

        if (category != null) {
            tab.setText(category.title)
            if (category.isNewOrUpdate) {
                val badge = tab.getOrCreateBadge()
                // The badge refills and invalidates itself only when the colour actually changes.
                badge.setBackgroundColor(Color.RED)
            } else {
                // Without a badge flag, any existing badge is removed.
                tab.removeBadge()
            }
        }
    }

    /**
     * Neither target nor kind is used here. The session event is turned into a string by the call
     * below, its type name is logged, and the string is returned as UTF-8 bytes.
     */
    override fun apply(obj: Any?): Any? {
        val event = obj as com.google.firebase.sessions.S_2
        val initInfo = com.google.firebase.sessions.T_2.b.W(event)
        Log.d("FirebaseSessions", "Session Event Type: ${event.a.name}")
        return initInfo.toByteArray(Charsets.UTF_8)
    }

    /**
     * Hands the key to a task queued through the execute call of the target's composition object,
     * instead of handling it on the caller's thread.
     */
    override fun onMediaEvent(key: androidx.media3.common.k0_2) {
        val compositionImpl = (target as com.google.android.gms.internal.consent_sdk.b_2).b
                as androidx.media3.transformer.s0_2
        compositionImpl.f.execute(
            androidx.media3.transformer.n0_2(29, compositionImpl, key)
        )
    }

    /**
     * Kind 4 dismisses the save-progress dialog and its loading dialog. Every other kind resets
     * the photo editor: it hides the loading views and releases the ad options, then, when a
     * processing service exists, clears each image's operations, cancels every task and empties
     * the cache and registry.
     */
    override fun clearState() {
        if (kind != 4) {
            val activity = target as PhotoEditorActivity

            // 8 is View.GONE, so the three loading views are taken out of layout, not just made
            // invisible.
            activity.loadingLayout.setVisibility(8)
            activity.loadingMask.setVisibility(8)
            activity.loadingProgress.setVisibility(8)

            val adRequestOptions: AdRequestOptions? = activity.adRequestOptions
            adRequestOptions?.release()

            // Without a processing service, only the UI and ad options are reset.
            val service = activity.processingService
            if (service != null) {
                val store = service.store
                for (uri in activity.imageUris as ArrayList<Uri>) {
                    // A record whose operations are null is skipped; otherwise its list is emptied
                    // for that URI.
                    val operations = store.recordFor(uri).operations
                    operations?.clear()
                }

                val current = activity.processingService!!
                val registry = current.tasks
                if (registry != null) {
                    // Every task is cancelled before the registry is cleared, so no task is
                    // dropped from the list while still running.
                    for (layer in registry) {
                        (layer as ProcessingTask).cancel()
                    }
                }

                current.cache?.clear()
                registry?.clear()
            }
            return
        }

        val fragment = target as SaveProgressDialogFragment
        fragment.dismiss()
        fragment.loadingDialog!!.dismiss()
    }

    /**
     * Only the request's id is forwarded. Kind 12 casts the target to one type and every other
     * kind to the other.
     */
    override fun onRemoveRequest(d: RemoveRequest) {
        if (kind != 12) {
            (target as androidx.work.impl.model.e_2).c(d.id)
        } else {
            (target as D3_2).c(d.id)
        }
    }

    /**
     * Kind 3 forwards a non-null result intent to the sticker host; every other kind reads
     * selected URIs and starts an AI effect. The result code is never checked, so only the
     * presence of data and the extra decides whether anything happens.
     */
    override fun onActivityResult(obj: Any?) {
        val r = target
        val k = kind
        val result = obj as ActivityResult
        if (k != 3) {
            val activity = r as MelriVanLoadActivity
            val data = result.data
            if (data == null) {
                return
            }

            // Reading the late-initialized callback fails fast when it was never set
            activity.uiCallback

            // Without the key-select-uris extra there are no URIs to act on, so the method
            // returns.
            val hasKey = data.hasExtra("key-select-uris")
            if (!hasKey) {
                return
            }
            activity.uiCallback

            var uris: ArrayList<Uri>? = null
            // On API 34 and above the list is read through UriExtras. Below that, the older
            // overload without a class argument is used.
            if (Build.VERSION.SDK_INT >= 34) {
                uris = UriExtras.getSelectUris(data)
            } else {
                uris = data.getParcelableArrayListExtra("key-select-uris")
            }

            // Only the first URI is used, even when several were selected. An empty or missing
            // list does nothing.
            if (uris != null && !uris.isEmpty()) {
                // Each supported effect type maps to one start call that returns a UUID. Any other
                // type yields null, and no request or screen follows.
                val action: UUID? = when (activity.effectType) {
                    AiEffectType.THREE_D -> AiEffectWork.artStyle(activity, uris[0], ArtStyle.ThreeD)
                    AiEffectType.HAND_DRAW -> AiEffectWork.artStyle(activity, uris[0], ArtStyle.HandDraw)
                    AiEffectType.SKETCH -> AiEffectWork.artStyle(activity, uris[0], ArtStyle.Sketch)
                    AiEffectType.ART -> AiEffectWork.artStyle(activity, uris[0], ArtStyle.Art)
                    AiEffectType.FACE -> AiEffectWork.face(activity, uris[0], FaceScope.Full)
                    AiEffectType.CARTOON -> AiEffectWork.colorize(activity, uris[0])
                    AiEffectType.SUPER_RESOLUTION -> EffectWorkRequests.enqueue(activity, uris[0])
                    else -> null
                }
                if (action != null) {
                    // The id is added to the activity's list before the loading screen is added,
                    // so every started request is recorded there.
                    activity.workRequestIds.add(action)

                    val fm = activity.supportFragmentManager
                    val transaction = fm.beginTransaction()
                    // The earlier result screen (res_quick_preview_container, drawn above) goes, so
                    // the new effect's screen is the one shown.
                    fm.findFragmentById(com.fenvaro.camera.makeup.R.id.res_quick_preview_container)?.let { transaction.remove(it) }
                    // The loading fragment is built with the same URI and UUID that were just used
                    // to start the request.
                    transaction.add(
                        2131361973,
                        MelriVanLoadFragment(uris[0], action),
                        null
                    )
                    // commitAllowingStateLoss lets the change apply even after the activity has
                    // saved its state. The cost is that the change may be lost if that saved state
                    // is later restored.
                    transaction.commitAllowingStateLoss()
                }
            }
            return
        }

        val data = result.data
        if (data != null) {
            val host = r as StickerHost
            // Launching in the view lifecycle scope cancels the handling job when the host's view
            // is destroyed.
            host.viewLifecycleOwner.lifecycleScope.launch(
                block = StickerHost.HandleResultJob(host, data, null)
            )
        }
    }

    /**
     * Returns true only when a search item opens SearchFragment for kinds 5, 8 and 9. The
     * media-item kinds run their action but still return false.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when (kind) {
            5 -> {
                val activity = target as LibCameraAlbumActivity
                // The item must be non-null, or !! throws. The activity's intent extras, which may
                // be null, become the search fragment's arguments.
                if (item!!.itemId != 2131361946) return false
                val args = activity.intent?.extras
                val fragment = SearchFragment()
                fragment.arguments = args
                FragmentNavigator.addFragment(
                    activity, fragment, 2131362236, SearchFragment::class.simpleName, 24
                )
                return true
            }
            6 -> {
                // Two ids call performAction with different codes, and a third opens a
                // confirmation dialog. A null context returns false before any dialog is built.
                val fragment = target as BaseMediaFragment

                when (item?.itemId) {
                    2131361925 -> fragment.performAction(16)
                    2131361945 -> fragment.performAction(9)
                    2131361926 -> {
                        val context = fragment.context ?: return false
                        val holder = BaseMediaFragment.PrivateActionCallback(fragment)
                        val builder = MessageDialog(context)

                        // getString returns null only when no private password has been stored.
                        // The first branch, with an icon beside the title, therefore shows only
                        // when privacy support is available and no password exists yet.
                        if (PrivacySupport.isAvailable() && GalleryPreferences.getInstance(context).preferences
                                .getString("key_prefs_private_password", null) == null) {
                            builder.setMessage(2132017312)
                            builder.setTitle(2132017293)
                            val drawable = context.getDrawable(2131232398)
                            // setCompoundDrawables does not size the drawable, so 52 by 52 pixel
                            // bounds are set first; without bounds the icon would not show.
                            drawable?.setBounds(Rect(0, 0, 52, 52))
                            val dp5 = context.getResources().getDimensionPixelSize(2131165436)
                            val dialog = builder.titleView
                            dialog.setCompoundDrawablePadding(dp5)
                            dialog.setCompoundDrawables(drawable, null, null, null)
                        } else {
                            builder.setTitle(2132018548)
                            builder.setMessage(2132017294)
                        }

                        // The listener wraps the fragment callback and is set before show, so it
                        // is in place when a button is pressed.
                        builder.listener = DelegatingHolder(holder, 19)
                        builder.show()
                    }
                }
                return false
            }
            8 -> {
                val activity = target as LibCameraHomeActivity
                if (item!!.itemId != 2131361946) return false
                val args = activity.intent?.extras
                val fragment = SearchFragment()
                fragment.arguments = args
                FragmentNavigator.addFragment(
                    activity, fragment, 2131362236, SearchFragment::class.simpleName, 24
                )
                return true
            }
            9 -> {
                val activity = target as LibFileManagerHomeActivity
                if (item!!.itemId != 2131361946) return false
                val args = activity.intent?.extras
                val fragment = SearchFragment()
                fragment.arguments = args
                FragmentNavigator.addFragment(
                    activity, fragment, 2131362236, SearchFragment::class.simpleName, 24
                )
                return true
            }
            10 -> {
                val fragment = target as CameraDetailFragment
                // Without a current item nothing runs and false is returned. Otherwise each known
                // id acts on that item.
                val mediaItem = fragment.getCurrentItem() ?: return false

                when (item?.itemId) {
                    2131362184 -> {
                        io.reactivex.exceptions.b_2.D(fragment, mediaItem)
                    }
                    2131362175 -> {
                        // The item is passed as a Parcelable under media_item, and the dialog is
                        // shown on the child fragment manager, which ties it to this fragment.
                        val infoFragment = ImageInfoFragment()
                        val bundle = Bundle()
                        bundle.putParcelable("media_item", mediaItem)
                        infoFragment.arguments = bundle
                        infoFragment.show(fragment.childFragmentManager, ImageInfoFragment::class.simpleName)
                    }
                    2131362181 -> {
                        val context = fragment.context ?: return false
                        MediaDialogs.showOperationDialog(
                            context, mediaItem, CameraDetailFragment.OperationCallback(fragment, mediaItem)
                        )
                    }
                    2131362180 -> {
                        // This action needs the hosting activity, not just a context, so a
                        // detached fragment returns false.
                        val context = fragment.activity ?: return false
                        io.reactivex.exceptions.b_2.z(context, mediaItem)
                    }
                }
                return false
            }
            7 -> {
                val fragment = target as MediaViewerFragment
                // Runs the same four actions as kind 10, but the operation callback is built for
                // MediaViewerFragment.
                val mediaItem = fragment.getCurrentItem() ?: return false

                when (item?.itemId) {
                    2131362184 -> {
                        io.reactivex.exceptions.b_2.D(fragment, mediaItem)
                    }
                    2131362175 -> {
                        val infoFragment = ImageInfoFragment()
                        val bundle = Bundle()
                        bundle.putParcelable("media_item", mediaItem)
                        infoFragment.arguments = bundle
                        infoFragment.show(fragment.childFragmentManager, ImageInfoFragment::class.simpleName)
                    }
                    2131362181 -> {
                        val context = fragment.context ?: return false
                        MediaDialogs.showOperationDialog(
                            context, mediaItem, MediaViewerFragment.OperationCallback(fragment, mediaItem)
                        )
                    }
                    2131362180 -> {
                        val context = fragment.activity ?: return false
                        io.reactivex.exceptions.b_2.z(context, mediaItem)
                    }
                }
                return false
            }
            else -> {
                // Any kind not listed above is treated as the cutout detail screen, which adds a
                // fifth action that saves the current item.
                val fragment = target as CutoutDetailFragment
                val mediaItem = fragment.getCurrentItem() ?: return false

                when (item?.itemId) {
                    2131362184 -> {
                        io.reactivex.exceptions.b_2.D(fragment, mediaItem)
                    }
                    2131362175 -> {
                        val infoFragment = ImageInfoFragment()
                        val bundle = Bundle()
                        bundle.putParcelable("media_item", mediaItem)
                        infoFragment.arguments = bundle
                        infoFragment.show(fragment.childFragmentManager, ImageInfoFragment::class.simpleName)
                    }
                    2131362181 -> {
                        val context = fragment.context ?: return false
                        MediaDialogs.showOperationDialog(
                            context, mediaItem, CutoutDetailFragment.OperationCallback(fragment, mediaItem)
                        )
                    }
                    2131362180 -> {
                        val context = fragment.activity ?: return false
                        io.reactivex.exceptions.b_2.z(context, mediaItem)
                    }
                    2131362182 -> {
                        val b2 = fragment
                        // The save folder comes from the fragment arguments and is null when none
                        // was supplied. It is passed to the save task unchanged.
                        val saveFolder = b2.arguments?.getString("key-save-path")
                        val vm = b2.viewModelLazy.value as GalleryItemViewModel
                        val scope = vm.viewModelScope
                        // The save runs in the view model's scope, so closing the menu or
                        // destroying the fragment view does not cancel it. It is cancelled only
                        // when the view model is cleared.
                        scope.launch(
                            block = MediaItemSaveTask(vm, mediaItem, saveFolder, b2.saveResultListener, null)
                        )
                    }
                }
                return false
            }
        }
    }
}
