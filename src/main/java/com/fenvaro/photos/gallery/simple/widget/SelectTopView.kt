/*
 * Header bar for selection mode that shows how many items are selected and passes cancel and
 * select-all taps to a SelectCallback. Its child views are looked up in onFinishInflate. The view
 * must therefore be inflated from a layout holding those ids before any other method runs, or the
 * lateinit fields throw.
 */
package com.fenvaro.photos.gallery.simple.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import callback.SelectCallback
import com.fenvaro.photos.gallery.simple.R

class SelectTopView : RelativeLayout, View.OnClickListener {

    private lateinit var title: AppCompatTextView
    private lateinit var btnSelectAll: AppCompatImageView
    private lateinit var btnCancel: AppCompatImageView

    var selectCallback: SelectCallback? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(context: Context, attributeSet: AttributeSet?, defscaleType: Int) : super(
        context,
        attributeSet,
        defscaleType
    )

    fun setSelectCount(count: Int) {
        // The count is given to the format string as text, not as a number.
        title.text = context.getString(R.string.media_selected, "$count")
    }

    fun refreshIcons() {
        btnCancel.setImageResource(R.drawable.ic_close)
        btnSelectAll.setImageResource(R.drawable.ic_select_all)
    }

    /**
     * This setter is the only way the button becomes selected; a tap on an unselected button calls
     * onSelectAll but leaves it unselected.
     */
    fun setSelectAllSelected(selected: Boolean) {
        btnSelectAll.isSelected = selected
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.cancelButton -> {
                selectCallback?.onCancel()
            }
            R.id.selectAllButton -> {
                // A tap while selected clears the state here before onDeselectAll, so the button
                // flips back even if the callback is null.
                if (btnSelectAll.isSelected) {
                    btnSelectAll.isSelected = false
                    selectCallback?.onDeselectAll()
                } else {
                    selectCallback?.onSelectAll()
                }
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        title = findViewById(R.id.selectTitleTextView)
        btnSelectAll = findViewById(R.id.selectAllButton)
        btnCancel = findViewById(R.id.cancelButton)
        btnCancel.setOnClickListener(this)
        btnSelectAll.setOnClickListener(this)
    }

}
