/*
 * Hosts the media selection screen and forwards its result. onCreate picks a dark or light theme
 * from the launching extras or from the shared DataHolder, sets the content, and copies the extras
 * into the arguments for a SelectFragment. For ACTION_PICK intents, it also adds the media type,
 * the selection limit and a finish flag. The nested "args-select-bundle" is kept in selectBundle;
 * checkMelriVan and onBackPressed read it to start the AI effect task or to return to
 * MakeupCam1Activity. A MediaItem handed back through onActivityReenter is posted on EventBus as a
 * MediaResultEvent.
 */
package com.fenvaro.photos.gallery.simple.ui.select

import com.fenvaro.camera.makeup.R
import org.greenrobot.eventbus.EventBus
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.fenvaro.camera.makeup.app.MakeupCam1Activity
import com.fenvaro.camera.makeup.app.callbacks.MelriVanTask
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.base.BaseActivity
import app.compat.CompatUtils
import com.fenvaro.photos.gallery.simple.GalleryManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import event.MediaResultEvent
import app.prefs.EncryptedPrefs
import app.support.DataHolder
import java.lang.ref.WeakReference

class CGallerySelectActivity : BaseActivity() {

    /**
     * This is null until onCreate reads it from the extras. While it is null, both the AI task and
     * the custom back path are skipped.
     */
    var selectBundle:Bundle?=null
    /**
     * The AI effect task runs only when the GalleryManager has an instance and the select bundle sets
     * "key_is_ai_effect".
     */
    override fun checkMelriVan() {
        super.checkMelriVan()
        val bundle = selectBundle
        if (GalleryManager.instance!=null){
            val reference = WeakReference<Activity>(this)
            if (bundle != null && bundle.getBoolean("key_is_ai_effect")) {
                val activity = reference.get()
                if (activity != null) {
                    // The task runs on Dispatchers.Default in a new CoroutineScope that no
                    // lifecycle cancels.
                    CoroutineScope(Dispatchers.Default).launch { MelriVanTask(activity, bundle).run() }
                }
            }
        }
    }

    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK && data != null) {
            // Sets the extras class loader so the MediaItem parcelable can be unmarshalled from
            // the returned extras.
            data.setExtrasClassLoader(MediaItem::class.java.classLoader)
            val mediaItem= data.getParcelableExtra<MediaItem>("key-result-shared")
            val from=data.getStringExtra("args-from-fragment")
            if (mediaItem!=null){
                // This is posted only when a MediaItem came back. from may be null.
                EventBus.getDefault().post(MediaResultEvent(mediaItem,from))
            }
        }
        super.onActivityReenter(resultCode, data)
    }

    override fun onBackPressed() {
        val intent = Intent()
        // A RESULT_CANCELED result with an empty intent is set before super finishes the activity.
        setResult(Activity.RESULT_CANCELED, intent)
        super.onBackPressed()
        val bundle= selectBundle
        if (GalleryManager.instance!=null){
            val reference = WeakReference<Activity>(this)
            if (bundle != null && bundle.getBoolean("key_select_activity_custom_back")) {
                val activity = reference.get()
                if (activity != null) {
                    // FLAG_ACTIVITY_CLEAR_TOP brings an existing camera activity to the top and
                    // closes the activities above it.
                    val cameraIntent = Intent(activity, MakeupCam1Activity::class.java)
                    cameraIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    activity.startActivity(cameraIntent)
                }
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        val bundle = intent.extras
        val prefs = EncryptedPrefs.lock
        // Extras decide dark mode through "args-dark-theme", which is false when absent. Without
        // extras, DataHolder is created or updated first, and its isDarkMode() answers instead.
        val isDark = if (bundle != null) {
            bundle.getBoolean(
                "args-dark-theme"
            )
        } else {
            val holder = DataHolder.instance
            if (holder == null) {
                val newHolder = DataHolder('\u0000', 1)
                newHolder.size = prefs.z(this).defaultPrefs.getInt("key_theme", -1)
                newHolder.value = WeakReference(this)
                DataHolder.instance = newHolder
            } else {
                holder.value = WeakReference(this)
            }
            DataHolder.instance!!.isDarkMode()
        }
        // This is repeated so the holder exists and points at this activity even when the extras
        // path skipped the creation above.
        val themeHolder = DataHolder.instance
        if (themeHolder == null) {
            val newHolder = DataHolder('\u0000', 1)
            newHolder.size = prefs.z(this).defaultPrefs.getInt("key_theme", -1)
            newHolder.value = WeakReference(this)
            DataHolder.instance = newHolder
        } else {
            themeHolder.value = WeakReference(this)
        }
        val currentHolder = DataHolder.instance!!
        if (isDark) {
            currentHolder.size = 1
        }
        // The theme is set before super.onCreate and setContentView so that the inflated views use
        // it.
        setTheme(if (isDark) 2132083021 else 2132083024)
        CompatUtils.applyEdgeToEdgeStyle(this, isDark, false, 30)
        super.onCreate(savedInstanceState)
        setContentView(2131558464)

        setScreenFlip(prefs.z(this).defaultPrefs.getInt("key_screen_flip", -1))

        val action = intent.action

        selectBundle=intent.extras?.getBundle("args-select-bundle")

        // The fragment receives all of the caller's extras, plus the pick arguments added below.
        val argBundle =
            if (intent.extras != null) Bundle(intent.extras) else Bundle()
        if (action != null && TextUtils.equals(
                Intent.ACTION_PICK, intent.action
            )
        ) {
            intent.type?.let { type ->

                when (type) {
                    "image/*" -> argBundle.putInt(
                        "args-media-type",
                        2
                    )
                    "video/*" -> argBundle.putInt(
                        "args-media-type",
                        4
                    )
                    else -> argBundle.putInt("args-media-type", 1)
                }
            } ?: argBundle.putInt("args-media-type", 1)

            val isFilterGif = argBundle.getBoolean(
                "args-filter-out-gif"
            )
            // Writes back the flag read above, so the key is present as false when the caller left
            // it out.
            argBundle.putBoolean(
                "args-filter-out-gif",
                isFilterGif
            )

            argBundle.putBoolean(
                "args-finish-activity",
                true
            )

            val isMultiple =
                intent.getBooleanExtra(
                    Intent.EXTRA_ALLOW_MULTIPLE,
                    false
                )
            // A multi-select pick allows up to 10 items, and a single pick allows 1.
            if (isMultiple) {
                argBundle.putInt(
                    "args-max-select-count",
                    10
                )
            } else {
                argBundle.putInt("args-max-select-count", 1)
            }
        }

        // The fragment is added only on a fresh start. After recreation, the fragment manager
        // restores the existing one, so a second copy is not added.
        if (savedInstanceState == null) {
            val mediaGridFragment = com.fenvaro.photos.gallery.simple.ui.select.fragment.SelectFragment()
            mediaGridFragment.arguments = argBundle
            CompatUtils.commitFragment(
                this@CGallerySelectActivity,
                mediaGridFragment,
                R.id.content_select,
                com.fenvaro.photos.gallery.simple.ui.select.fragment.SelectFragment::class.java.simpleName,
                false,
                false
            )
        }
        setupContent()
    }

}
