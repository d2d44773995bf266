package fenvaro.iab.lib.vip.utils.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * Empty space at the end of the VIP screen's scroll content, so the last rows can scroll clear of
 * the bottom bar that overlaps them.
 */
class _ScrollFixView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs)
