package com.fenvaro.lib.photos.editor.view

import android.view.View
import app.edit.ElementOutput
import elements.ElementItem

/** Ends the cutout background export ([kind] 0): hides the progress ring once it is done. */
class ExportTaskListener(@JvmField val fragment: CutoutBackgroundFragment, @JvmField val kind: Int) :
    ElementItem.Listener {
    override fun onElementProcessed(output: ElementOutput) {
        fragment.backgroundProgressBar.visibility = View.GONE
    }
}
