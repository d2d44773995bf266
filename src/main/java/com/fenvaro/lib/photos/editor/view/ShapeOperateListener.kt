package com.fenvaro.lib.photos.editor.view

/** The choice made in the shape dialog: a shape of a group, or none. */
interface ShapeOperateListener {
    fun onSelected(groupIndex: Int, shapeIndex: Int)

    fun onCancel()
}
