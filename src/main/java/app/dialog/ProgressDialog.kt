/*
 * Shows a non-cancellable dialog with a message, a count text and a progress bar. It is themed
 * dark or light from the shared DataHolder and resized against the screen each time it starts. The
 * constructor creates the three views the setters write to, so it must finish before any setter
 * runs.
 */
package app.dialog

import com.fenvaro.camera.makeup.R

import android.content.Context
import android.content.res.Resources
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import app.prefs.EncryptedPrefs
import app.support.DataHolder
import android.view.ContextThemeWrapper as ThemedContext
import java.lang.ref.WeakReference

class ProgressDialog : BaseDialog {

    val messageView: AppCompatTextView
    val countView: AppCompatTextView
    val progressBar: ProgressBar

    constructor(context: Context) : super(context, 0) {
        // Neither a back press nor an outside touch dismisses the dialog, so the caller must
        // dismiss it.
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        // Create the shared theme holder on first use, otherwise point it at this context
        val holder = DataHolder.instance
        // First use reads the saved theme from key_theme, falling back to -1 when it is absent.
        // Later dialogs only swap the weak context reference and keep the stored theme.
        if (holder == null) {
            val created = DataHolder('\u0000', 1)
            created.themeMode = EncryptedPrefs.getInstance(context).preferences.getInt("key_theme", -1)
            created.contextRef = WeakReference(context)
            DataHolder.instance = created
        } else {
            holder.contextRef = WeakReference(context)
        }

        val theme = if (DataHolder.instance!!.isDarkMode()) {
            R.style.Theme_Dialog_Untouchable_Dark
        } else {
            R.style.Theme_Dialog_Untouchable_Light
        }

        val wrapper = ThemedContext(context, theme)
        // Cloning the inflater onto the themed wrapper makes the layout resolve its attributes
        // from the chosen dialog theme. Inflating with a null parent drops the root view's own
        // layout params.
        val inflater = layoutInflater.cloneInContext(wrapper)
        val view = inflater.inflate(R.layout.progress_dialog, null)
        setContentView(view)

        messageView = view.findViewById(R.id.progress_dialog_replace_message)
        countView = view.findViewById(R.id.progress_dialog_replace_message_count)
        progressBar = view.findViewById(R.id.progress_dialog_replace_progress)
    }

    fun setCount(count: String) {
        countView.text = count
    }

    fun setProgress(progress: Int) {
        progressBar.progress = progress
    }

    fun setMessage(stringId: Int) {
        messageView.setText(stringId)
    }

    override fun onStart() {
        super.onStart()

        val window = window
        if (window != null) {
            val layoutParams = window.attributes

            val heightPixels = Resources.getSystem().displayMetrics.heightPixels
            val widthPixels = Resources.getSystem().displayMetrics.widthPixels
            val smallerDimension = Math.min(widthPixels, heightPixels)
            // Width is 90 percent of the shorter screen side and height 20 percent of the longer,
            // so a 1080 by 2400 display gives a 972 by 480 window in either orientation.
            layoutParams.width = (smallerDimension * 0.9).toInt()

            val heightPixels2 = Resources.getSystem().displayMetrics.heightPixels
            val widthPixels2 = Resources.getSystem().displayMetrics.widthPixels
            val largerDimension = Math.max(widthPixels2, heightPixels2)
            layoutParams.height = (largerDimension * 0.2).toInt()

            window.attributes = layoutParams
        }
    }
}
