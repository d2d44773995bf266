// Stand-in for the other editor's adjust view: four adjust slots and an option list. Nothing in
// this app builds it; only transformer.W_2's onEditorTouch reads and writes these members.
package com.fenvaro.lib.photos.editor.view

import adjust.AdjustCallback
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import model.EditorItem

open class EditorAdjustView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    /** The option list; only its highlighted position is used. */
    open class OptionAdapter {
        @JvmField var selectedPosition: Int = -1

        open fun setSelectedPosition(position: Int) {
            selectedPosition = position
        }
    }

    @JvmField var currentType: Int = 0
    @JvmField var adjustCallback: AdjustCallback? = null
    @JvmField val optionAdapter = OptionAdapter()

    @JvmField var firstPending = false
    @JvmField var firstCommitted = false
    @JvmField var firstItem: EditorItem? = null
    @JvmField var firstValue = 0
    @JvmField var secondPending = false
    @JvmField var secondCommitted = false
    @JvmField var secondItem: EditorItem? = null
    @JvmField var secondValue = 0
    @JvmField var thirdPending = false
    @JvmField var thirdCommitted = false
    @JvmField var thirdItem: EditorItem? = null
    @JvmField var thirdValue = 0
    @JvmField var fourthPending = false
    @JvmField var fourthCommitted = false
    @JvmField var fourthItem: EditorItem? = null
    @JvmField var fourthValue = 0
}
