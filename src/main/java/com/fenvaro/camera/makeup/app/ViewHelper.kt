/*
 * A kind code is paired with a host fragment, and the host is cast to match it. Kind 0 expects a
 * HomeFragment, 1 a TabFragment and any other value a FilterTabFragment. showConfirmDialog builds
 * a dialog only for that last kind. The dialog is placed at the bottom, and its discard and save
 * views get click handlers that share one callback. Its lifetime is tied to the host's lifecycle
 * through an observer.
 */
package com.fenvaro.camera.makeup.app

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.fenvaro.camera.makeup.cam.subfragments.FilterTabFragment
import com.fenvaro.camera.makeup.cam.subfragments.TabFragment
import com.fenvaro.camera.makeup.cam.subfragments.dialogs.DialogObserver
import com.fenvaro.camera.makeup.cam.subfragments.dialogs.DiscardClick
import com.fenvaro.camera.makeup.cam.subfragments.dialogs.DismissListener
import com.fenvaro.camera.makeup.cam.subfragments.dialogs.SaveClick
import app.filter2.FilterBean
import app.filter2.LookBean

import androidx.appcompat.app.AlertDialog
import androidx.viewbinding.ViewBindings

class ViewHelper(@JvmField val kind: Int, @JvmField val host: Fragment) {

    private fun handleEvent(look: LookBean) {
    }

    /**
     * A host of the wrong type for kind throws ClassCastException.
     */
    fun getInflater(): LayoutInflater {
        return when (kind) {
            0 -> (host as HomeFragment).layoutInflater
            1 -> (host as TabFragment).layoutInflater
            else -> (host as FilterTabFragment).layoutInflater
        }
    }

    fun showConfirmDialog(look: LookBean) {
        when (kind) {
            0 -> {
            }
            1 -> {
                // This branch only casts the look, so a LookBean that is not a FilterBean throws
                // ClassCastException; nothing else happens.
                val filter = look as FilterBean
            }
            else -> {
                val fragment = host as FilterTabFragment
                val context: Context = fragment.requireContext()
                val lifecycle = fragment.lifecycle
                // One callback instance, built from the look and the fragment, is shared by the
                // discard and save handlers below.
                val saveCallback = androidx.work.impl.model.c_2(look, fragment, false)
                val builder = AlertDialog.Builder(context, 2132083613)
                // Inflated without a parent, so the view is attached only when it is set on the
                // builder.
                val view: View = LayoutInflater.from(context).inflate(2131558509, null, false)
                // Required views are looked up one by one; the first missing id is reported
                var missingId = 2131362269
                val tvDiscard = ViewBindings.findChildViewById<View>(view, 2131362269) as AppCompatTextView?
                if (tvDiscard != null) {
                    missingId = 2131362270
                    val tvSave = ViewBindings.findChildViewById<View>(view, 2131362270) as AppCompatTextView?
                    if (tvSave != null) {
                        // The layout root is cast to ConstraintLayout; a root of another type
                        // throws.
                        builder.setView(view as ConstraintLayout)
                        val dialog: AlertDialog = builder.create()
                        // The window is null-checked; when present, the dialog sits at the bottom
                        // with a vertical margin of 0.2 as a fraction of the container.
                        val window = dialog.window
                        if (window != null) {
                            window.setGravity(Gravity.BOTTOM)
                            window.attributes.verticalMargin = 0.2f
                        }
                        tvDiscard.setOnClickListener(DiscardClick(dialog, context, lifecycle, saveCallback, 0))
                        tvSave.setOnClickListener(SaveClick(dialog, saveCallback, 0))
                        // The same observer is added to the lifecycle and handed, with that
                        // lifecycle, to the dismiss listener.
                        val discardObserver = DialogObserver(dialog, 0)
                        dialog.setOnDismissListener(DismissListener(lifecycle, discardObserver, 0))
                        lifecycle.addObserver(discardObserver)
                        dialog.show()
                        return
                    }
                }
                // Reached only when a lookup fails; missingId then holds the id that was not
                // found, and its resource name goes into the message.
                val resourceName = view.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
        }
    }
}
