/*
 * Shows a full-screen, non-cancelable dialog whose exit button closes it and then finishes the
 * Activity reached through activityHolder, if one was set.
 */
package ui.dialog

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import androidx.fragment.app.DialogFragment
import com.fenvaro.camera.makeup.R
import androidx.work.impl.utils.g_2

class ActivityFinishDialogFragment : DialogFragment(), View.OnClickListener {

    /**
     * Stays null unless a caller sets it; while it is null, the button only dismisses the dialog.
     */
    var activityHolder: g_2? =null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // requestWindowFeature works only before the dialog's content is set, so it runs first.
        dialog?.requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY)
        dialog?.window?.apply {
            val decorView = decorView
            decorView.setPadding(0, 0, 0, 0)
            // setAttributes pushes the edited parameters back to the window, so it takes the
            // full-screen size.
            attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
                setAttributes(this)
            }
            setGravity(Gravity.BOTTOM)
            setBackgroundDrawableResource(R.color.black_102)
        }
        // Neither the back key nor an outside touch closes the dialog, which leaves the exit
        // button as the way out.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        dialog!!.window?.apply {
            this.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            navigationBarColor = context?.resources!!.getColor(R.color.black_102)
            // The cutout mode field exists from API 28 on, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                attributes.apply {
                    layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                    attributes = this
                }
            }
        }

        val view = inflater.inflate(R.layout.photos_layout_finish_dialog, container)
        // The layout must contain this button; if it is missing, this line throws.
        view.findViewById<View>(R.id.photos_btn_exit).setOnClickListener(this)
        return view
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.photos_btn_exit -> {
                dismiss()
                val holder = activityHolder ?: return
                (holder.b as Activity).finish()

            }
        }
    }
}
