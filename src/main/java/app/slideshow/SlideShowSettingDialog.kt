/*
 * Shows a themed dialog for editing slideshow options: an interval field plus five toggle rows for
 * images, videos, random order, reverse playback and looping. The constructor picks a light or
 * dark theme from the shared DataHolder, inflates the layout, wires the toggles and buttons, and
 * fills the controls from the default SharedPreferences. The text watcher keeps the interval
 * between 1 and 100 and enables OK only when the field holds a number. OK writes the values to
 * preferences, copies them into the shared SlideShowSetting, closes the dialog and tells the
 * listener.
 */
package app.slideshow

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.fenvaro.photos.gallery.common.lib.R
import com.fenvaro.photos.gallery.common.lib.ui.detail.DetailFragment
import com.fenvaro.photos.gallery.common.lib.widget.slider.SlideShowSettingView
import app.dialog.BaseDialog
import app.prefs.EncryptedPrefs
import app.support.DataHolder
import java.lang.ref.WeakReference

/**
 * 幻灯片设置对话框
 */
class SlideShowSettingDialog(context: Context) : View.OnClickListener,
    TextWatcher, SlideShowSettingCallback {

    val dialog: BaseDialog
    val editText: AppCompatEditText
    val okButton: AppCompatTextView
    /**
     * Holds the last non-empty text seen before an edit; onTextChanged puts it back when a new
     * value goes over 100.
     */
    var lastValidText: String
    val prefs: SharedPreferences
    var intervalTime = 3
    val containImageView: SlideShowSettingView
    val containVideoView: SlideShowSettingView
    val randomOrderView: SlideShowSettingView
    val reversePlaybackView: SlideShowSettingView
    val loopView: SlideShowSettingView
    val slideShowSetting: SlideShowSetting
    /**
     * onClick casts this to SlideShowSettingListener, so whatever is assigned here must implement
     * that interface.
     */
    var listener: DetailFragment? = null


    init {
        // Create the shared theme holder on first use, otherwise just point it at this context
        val holder = DataHolder.instance
        // The holder is created on first use with the stored theme mode, read from "key_theme"
        // with a default of -1; the context is held only weakly.
        if (holder == null) {
            val newHolder = DataHolder('\u0000', 1)
            newHolder.themeMode = EncryptedPrefs.getInstance(context).preferences.getInt("key_theme", -1)
            newHolder.contextRef = WeakReference(context)
            DataHolder.instance = newHolder
        } else {
            holder.contextRef = WeakReference(context)
        }
        // The !! holds because both branches above leave DataHolder.instance set.
        val theme =
            if (DataHolder.instance!!.isDarkMode()) R.style.UtilTheme_Dark else R.style.UtilTheme
        val themedContext: Context = ContextThemeWrapper(context, theme)
        // Cloning the inflater with the themed context makes the inflated views resolve their
        // attributes from the chosen theme.
        val layoutInflater = LayoutInflater.from(context).cloneInContext(themedContext)
        val contentView = layoutInflater.inflate(R.layout.slide_show_setting_layout, null, false)
        dialog = BaseDialog(context, 0)
        // Touches outside the dialog do not close it, so it closes only through the OK and cancel
        // buttons.
        dialog.setCanceledOnTouchOutside(false)
        containImageView = contentView.findViewById(R.id.contain_image_view)
        containImageView.setTxtId(R.string.text_contain_image)
        containImageView.setCheckChangeCallback(this)
        containVideoView = contentView.findViewById(R.id.contain_video_view)
        containVideoView.setTxtId(R.string.text_contain_video)
        containVideoView.setCheckChangeCallback(this)
        randomOrderView = contentView.findViewById(R.id.random_order_view)
        randomOrderView.setTxtId(R.string.text_random_order)
        randomOrderView.setCheckChangeCallback(this)
        reversePlaybackView = contentView.findViewById(R.id.reverse_playback_view)
        reversePlaybackView.setTxtId(R.string.text_reverse_playback)
        reversePlaybackView.setCheckChangeCallback(this)
        loopView = contentView.findViewById(R.id.loop_view)
        loopView.setTxtId(R.string.text_loop)
        loopView.setCheckChangeCallback(this)

        editText = contentView.findViewById(R.id.edit_text)
        editText.requestFocus()
        // The watcher is added before the saved value is set below, so that first setText also
        // runs the validation and can enable OK.
        editText.addTextChangedListener(this)

        okButton = contentView.findViewById(R.id.btn_ok)
        okButton.setOnClickListener(this)
        contentView.findViewById<AppCompatTextView>(R.id.cancel_btn).setOnClickListener(this)
        dialog.setContentView(contentView)

        prefs = PreferenceManager.getDefaultSharedPreferences(context)
        slideShowSetting = SlideShowSetting.getInstance(context)
        // These keys must match the ones onClick writes, including "key_loop", which uses an
        // underscore where the others use hyphens.
        intervalTime = prefs.getInt("key-interval-time", 3)
        lastValidText = intervalTime.toString()
        editText.setText(lastValidText)
        editText.setSelection(lastValidText.length)
        containImageView.setCheck(
            prefs.getBoolean(
                "key-contain-image",
                true
            )
        )
        containVideoView.setCheck(
            prefs.getBoolean(
                "key-contain-video",
                true
            )
        )
        randomOrderView.setCheck(
            prefs.getBoolean(
                "key-random-order",
                false
            )
        )
        reversePlaybackView.setCheck(
            prefs.getBoolean(
                "key-reverse-playback",
                false
            )
        )
        loopView.setCheck(prefs.getBoolean("key_loop", false))
    }

    /**
     * Records the text before each edit so onTextChanged can roll back; an empty field leaves the
     * previous value in place.
     */
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        if (s.isNotEmpty()) {
            lastValidText = s.toString()
        }
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (s.isNotEmpty()) {
            val text = s.toString()
            var value = text.toInt()
            if (value > 100) {
                // For example, "45" becomes "450" after a keystroke, which is over 100, so the
                // field returns to "45"; setTextKeepState runs the watcher again, and that pass
                // sees a value in range.
                editText.setTextKeepState(lastValidText)
            } else if (value < 1) {
                // A value below 1, such as "0", clears the field; the re-entrant call then sees
                // empty text and disables OK.
                editText.setTextKeepState("")
            } else {
                okButton.isEnabled = true
            }
        } else {
            okButton.isEnabled = false
        }
    }

    override fun afterTextChanged(s: Editable) {
    }

    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.cancel_btn) {
            if (dialog.isShowing) {
                dialog.cancel()
            }
        } else if (id == R.id.btn_ok) {
            val edit = prefs.edit()
            // The OK path saves to preferences first and then updates the in-memory settings.
            intervalTime = editText.text.toString().toInt()
            val containImage = containImageView.isChecked()
            val containVideo = containVideoView.isChecked()
            val randomOrder = randomOrderView.isChecked()
            val reversePlayback = reversePlaybackView.isChecked()
            val loop = loopView.isChecked()
            edit.putInt("key-interval-time", intervalTime)
            edit.putBoolean("key-contain-image", containImage)
            edit.putBoolean("key-contain-video", containVideo)
            edit.putBoolean("key-random-order", randomOrder)
            edit.putBoolean("key-reverse-playback", reversePlayback)
            edit.putBoolean("key_loop", loop)
            // apply() commits in the background; the constructor reads these values back under the
            // same keys.
            edit.apply()

            // slideShowSetting is the instance returned by SlideShowSetting.getInstance, so other
            // holders of that instance see these values without rereading preferences.
            slideShowSetting.intervalTime = intervalTime
            slideShowSetting.containImage = containImage
            slideShowSetting.containVideo = containVideo
            slideShowSetting.randomOrder = randomOrder
            slideShowSetting.reversePlayback = reversePlayback
            slideShowSetting.loop = loop
            if (dialog.isShowing) {
                dialog.cancel()
            }
            // The listener is notified only after the dialog has closed, and it receives the
            // updated shared settings object.
            listener?.let { (it as SlideShowSettingListener).onSlideShowSettingChanged(slideShowSetting) }
        }
    }
}
