/*
 * Builds a centred row of cancel and OK buttons as the dialog's content, and the confirmed flag
 * decides whether a dismissal reports onCancel. A null activity throws at construction because of
 * the !! on it.
 */
package com.fenvaro.lib.photos.editor.view

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import host.EditorTheme

/**
 * The editor panels' leave-or-stay question: confirming tells [onConfirmListener]; cancelling
 * (or closing the dialog without confirming) tells [shapeOperateListener]'s onCancel.
 */
class ShapeDialog(activity: Activity?, theme: EditorTheme) : Dialog(activity!!) {
    /** Told when the user confirms. */
    fun interface OnConfirmListener {
        fun onConfirm()
    }

    var onConfirmListener: OnConfirmListener? = null
    var shapeOperateListener: ShapeOperateListener? = null
    private var confirmed = false

    init {
        // Every theme other than DEFAULT gets a white row, and DEFAULT gets a black one.
        val light = theme != EditorTheme.DEFAULT
        val row = LinearLayout(activity)
        row.orientation = LinearLayout.HORIZONTAL
        row.gravity = Gravity.CENTER
        row.setBackgroundColor(if (light) Color.WHITE else Color.BLACK)
        val cancel = Button(activity)
        cancel.setText(android.R.string.cancel)
        cancel.setOnClickListener { dismiss() }
        val confirm = Button(activity)
        confirm.setText(android.R.string.ok)
        confirm.setOnClickListener {
            // This is set before the listener runs, so a dismiss from inside onConfirm does not
            // report onCancel. When a listener is set, the dialog stays open for the listener to
            // close.
            confirmed = true
            val listener = onConfirmListener
            if (listener != null) {
                listener.onConfirm()
            } else {
                dismiss()
            }
        }
        row.addView(cancel)
        row.addView(confirm)
        setContentView(row)
        setOnDismissListener {
            // confirmed is never reset, so once the user has confirmed, no later dismissal reports
            // a cancel.
            if (!confirmed) {
                shapeOperateListener?.onCancel()
            }
        }
    }
}
