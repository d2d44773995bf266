/*
 * Shows a full-screen, non-cancelable dialog with a single cancel button that only dismisses it;
 * unlike the exit dialog, it finishes nothing else.
 */
package ui.dialog

import android.content.DialogInterface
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

class CloseDialogFragment : DialogFragment(), View.OnClickListener {

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A window feature can be requested only before any content is set on the dialog, so this
        // comes first.
        dialog?.requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY)
        dialog?.window?.apply {
            val decorView = decorView
            decorView.setPadding(0, 0, 0, 0)
            attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
                setAttributes(this)
            }
            setGravity(Gravity.BOTTOM)
            setBackgroundDrawableResource(R.color.black_102)
        }
        // With both flags off, neither the back key nor an outside tap closes the dialog, which
        // leaves the cancel button.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        dialog!!.window?.apply {
            // Lays the content out under the status bar, which FLAG_FULLSCREEN hides.
            this.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            navigationBarColor = context?.resources!!.getColor(R.color.black_102)
            // layoutInDisplayCutoutMode needs API 28; SHORT_EDGES lets the dialog extend into the
            // cutout area.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                attributes.apply {
                    layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                    attributes = this
                }
            }
        }
        val view = inflater.inflate(R.layout.photos_layout_close_dialog, container)
        // A layout without this button makes this line throw.
        view.findViewById<View>(R.id.photos_btn_cancel).setOnClickListener(this)
        return view
    }

    override fun onClick(v: View) {
        when (v.id) {
            // This only dismisses the dialog; the hosting activity stays open.
            R.id.photos_btn_cancel -> {
                dismiss()
            }
        }
    }
}
