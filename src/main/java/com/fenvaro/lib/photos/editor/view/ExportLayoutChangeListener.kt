package com.fenvaro.lib.photos.editor.view

import android.util.Size
import android.view.View
import editing.FinalBitmapGenerator
import editor.loader.FinalImageResult
import kotlin.jvm.internal.Ref

/**
 * Finishes the cutout background export once the editor view has been laid out at the export
 * size: the document is rendered at that size and handed to the export task, once.
 */
class ExportLayoutChangeListener(
    @JvmField val isFirstLayout: Ref.BooleanRef,
    @JvmField val fragment: CutoutBackgroundFragment,
    @JvmField val exportSize: Size,
    @JvmField val generatorRef: Ref.ObjectRef<FinalBitmapGenerator>
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        if (!isFirstLayout.element || right - left != exportSize.width || bottom - top != exportSize.height) {
            return
        }
        isFirstLayout.element = false
        v.removeOnLayoutChangeListener(this)
        val config = fragment.mExportConfig ?: return
        val bitmap = generatorRef.element.render()
        val task = FinalImageResult(config, bitmap)
        task.owner = fragment.exportListener
        task.listener = fragment.exportListener
        fragment.addTask(task)
    }
}
