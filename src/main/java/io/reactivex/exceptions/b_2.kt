package io.reactivex.exceptions

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.view.ContextThemeWrapper
import androidx.fragment.app.Fragment
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.store.MediaRepository

/** Helpers the gallery screens share for acting on media items. */
object b_2 {
    /** Request code of the system's delete confirmation. */
    const val REQUEST_DELETE = 0x6d01

    /** Whether [context] is in landscape. */
    @JvmStatic
    fun p(context: Context?): Boolean =
        context != null && context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    /** A context themed for the detail screens' popup menus. */
    @JvmStatic
    fun o(context: Context): Context =
        ContextThemeWrapper(context, androidx.appcompat.R.style.ThemeOverlay_AppCompat_DayNight)

    /** Shares one item of type [mimeType]. */
    @JvmStatic
    fun F(fragment: Fragment, uri: Uri?, mimeType: String?) {
        if (uri == null || fragment.context == null) return
        val send = Intent(Intent.ACTION_SEND)
            .setType(mimeType ?: "*/*")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        fragment.startActivity(Intent.createChooser(send, null))
    }

    /** Opens [item] in an app that edits its type. */
    @JvmStatic
    fun i(fragment: Fragment, item: MediaItem) {
        val context = fragment.context ?: return
        val edit = Intent(Intent.ACTION_EDIT)
            .setDataAndType(item.getUri(context), item.mimeType)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        fragment.startActivity(Intent.createChooser(edit, null))
    }

    /**
     * Asks the system to delete [items] (Android 11 and later): it shows its own confirmation and
     * reports to the fragment's onActivityResult with [REQUEST_DELETE].
     */
    @JvmStatic
    fun C(fragment: Fragment, items: List<MediaItem>) {
        val context = fragment.context ?: return
        if (Build.VERSION.SDK_INT < 30 || items.isEmpty()) return
        val uris = items.map { it.getUri(context) }
        val request = MediaStore.createDeleteRequest(context.contentResolver, uris)
        fragment.startIntentSenderForResult(request.intentSender, REQUEST_DELETE, null, 0, 0, 0, null)
    }

    /**
     * Asks the system to delete [items] (Android 11 and later), reporting to the fragment's
     * onActivityResult with [requestCode].
     */
    @JvmStatic
    fun g(fragment: Fragment, items: List<MediaItem>, requestCode: Int) {
        val context = fragment.context ?: return
        if (Build.VERSION.SDK_INT < 30 || items.isEmpty()) return
        val uris = items.map { it.getUri(context) }
        val request = MediaStore.createDeleteRequest(context.contentResolver, uris)
        fragment.startIntentSenderForResult(request.intentSender, requestCode, null, 0, 0, 0, null)
    }

    /** Shares [uris] together. */
    @JvmStatic
    fun E(fragment: Fragment, uris: ArrayList<Uri>) {
        if (uris.isEmpty() || fragment.context == null) return
        val send = Intent(Intent.ACTION_SEND_MULTIPLE)
            .setType("*/*")
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        fragment.startActivity(Intent.createChooser(send, null))
    }

    /**
     * Called when a screen gets back from another app (editor, delete request): with [reload]
     * the media index is read again, so changes made there show.
     */
    @JvmStatic
    fun j(fragment: Fragment, reload: Boolean) {
        val context = fragment.context ?: return
        if (reload) MediaRepository.getInstance(context.applicationContext).scheduleReload()
    }

    /** Shares [item] from a detail screen's menu. */
    @JvmStatic
    fun D(fragment: Fragment, item: MediaItem) {
        val context = fragment.context ?: return
        F(fragment, item.getUri(context), item.mimeType)
    }

    /** Offers [item] to the apps that can use it (wallpaper, contact photo). */
    @JvmStatic
    fun z(context: Context, item: MediaItem) {
        val attach = Intent(Intent.ACTION_ATTACH_DATA)
            .setDataAndType(item.getUri(context), item.mimeType)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(attach, null))
    }
}
