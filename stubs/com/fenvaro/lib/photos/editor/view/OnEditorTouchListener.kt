// Stand-in for the other editor's adjust-option touch listener. Only transformer.W_2 implements it,
// for EditorAdjustView, which nothing in this app builds.
package com.fenvaro.lib.photos.editor.view

import model.EditorItem

interface OnEditorTouchListener {
    fun onEditorTouch(eventType: Int, event: EditorItem)
}
