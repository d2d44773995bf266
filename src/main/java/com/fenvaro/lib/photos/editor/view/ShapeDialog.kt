package com.fenvaro.lib.photos.editor.view

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.editor.cutout.ShapeAdapter
import host.EditorTheme
import shapes.ShapeGroup
import svg.PathParser

/**
 * Offers the cutout shapes (one group, from the shape outlines of the resources); a tap hands
 * the chosen shape to [shapeOperateListener], closing the dialog otherwise cancels.
 */
class ShapeDialog(activity: Activity, theme: EditorTheme) : Dialog(activity), View.OnClickListener {
    var shapeOperateListener: ShapeOperateListener? = null
    private var selected = false

    init {
        val adapter = ShapeAdapter(activity)
        for (pathData in activity.resources.getStringArray(com.fenvaro.camera.makeup.R.array.bs_numbers)) {
            val shape = ShapeGroup()
            shape.path = PathParser.parseAssetSvg(pathData)
            adapter.items.add(shape)
        }
        adapter.setOnItemClickListener(this)
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        list.adapter = adapter
        list.setBackgroundColor(if (theme == EditorTheme.DEFAULT) Color.BLACK else Color.WHITE)
        setContentView(list)
        setOnDismissListener {
            if (!selected) {
                shapeOperateListener?.onCancel()
            }
        }
    }

    override fun onClick(v: View) {
        val position = v.tag as? Int ?: return
        selected = true
        shapeOperateListener?.onSelected(0, position)
        dismiss()
    }
}
