// Stand-in for the editor's histogram view: only kind 12 of the merged app.sticker.ui.EditorAsyncTask,
// which nothing in the app constructs, uses it: just the members it calls.
package com.fenvaro.lib.photos.editor.widget

import android.content.Context
import android.view.View

class EnergyCurveView(context: Context) : View(context) {
    @JvmField var busy: Boolean = false

    private var historyData: IntArray? = null

    fun setHistoryData(data: IntArray?) {
        historyData = data
        invalidate()
    }
}
