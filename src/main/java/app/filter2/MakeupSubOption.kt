/*
 * Builds one selectable sub-option of a makeup group from MakeupStyleables.MakeupSubOption
 * attributes and requires the key attribute. It records the option's colors twice: as Int in
 * colors, in the order read, and as Double under named keys in colorValues, next to clear flags
 * stored as 1.0 or 0.0. Attribute indexes are positions in this styleable, so they differ from the
 * indexes MakeupBean uses for flags with similar names. The TypedArray is recycled before the
 * missing-key throw and at the end of init.
 */
package app.filter2

import android.content.Context
import android.util.AttributeSet
import android.view.InflateException
import com.fenvaro.camera.makeup.data.MakeupStyleables

class MakeupSubOption(parentKey: String, context: Context, attributeSet: AttributeSet) {
    val key : String //子妆容的key
    val parentKey: String //所属分组的key
    /**
     * Holds at most one primary color key, the optional makeup_eye_color2 and makeup_eye_color3,
     * and whichever clear flags are present in the XML.
     */
    val colorValues = linkedMapOf<String, Double>()//颜色值
    /**
     * The primary color is added even when it is 0; the two extra eye colors are added only when
     * non-zero.
     */
    val colors = arrayListOf<Int>()
    val nameRes: Int
    val name: String?
    val hasIcon: Boolean
    val iconRes: Int
    val selected: Boolean

    init {
        val attsA = context.obtainStyledAttributes(
            attributeSet,
            MakeupStyleables.MakeupSubOption,
            0,
            0
        )
        if (!attsA.hasValue(22)) {
            attsA.recycle()
            throw InflateException("MakeupSubOption need a [key]!!")
        }
        key = attsA.getString(22) ?: ""
        this.parentKey = parentKey
        nameRes = attsA.getResourceId(24, 0)
        name = attsA.getString(24)
        // Tells a missing icon apart from iconRes 0, which getResourceId also returns when the
        // attribute is absent.
        hasIcon = attsA.hasValue(20)
        iconRes = attsA.getResourceId(20, 0)

        // Only the first present attribute in this chain is read: with both the lip (23) and
        // blusher (0) colors set, only the lip color is kept. The stored Double is the signed Int
        // value, so opaque white 0xFFFFFFFF becomes -1.0.
        if (attsA.hasValue(23)) {
            val color = attsA.getColor(23, 0)
            colors.add(color)
            colorValues["makeup_lip_color"] = color.toDouble()
        }else if (attsA.hasValue(0)) {
            val color = attsA.getColor(0, 0)
            colors.add(color)
            colorValues["makeup_blusher_color"] = color.toDouble()
        }else if (attsA.hasValue(25)) {
            val color = attsA.getColor(25, 0)
            colors.add(color)
            colorValues["makeup_pupil_color"] = color.toDouble()
        }else if (attsA.hasValue(11)) {
            val color = attsA.getColor(11, 0)
            colors.add(color)
            colorValues["makeup_eyeBrow_color"] = color.toDouble()
        }else if (attsA.hasValue(12)) {
            val color = attsA.getColor(12, 0)
            colors.add(color)
            colorValues["makeup_eyelash_color"] = color.toDouble()
        }else if (attsA.hasValue(13)) {
            val color = attsA.getColor(13, 0)
            colors.add(color)
            colorValues["makeup_eyeLiner_color"] = color.toDouble()
        }else if (attsA.hasValue(14)) {
            val color = attsA.getColor(14, 0)
            colors.add(color)
            colorValues["makeup_eye_color"] = color.toDouble()
        }else if (attsA.hasValue(18)) {
            val color = attsA.getColor(18, 0)
            colors.add(color)
            colorValues["makeup_foundation_color"] = color.toDouble()
        }else if (attsA.hasValue(19)) {
            val color = attsA.getColor(19, 0)
            colors.add(color)
            colorValues["makeup_highlight_color"] = color.toDouble()
        }else if (attsA.hasValue(26)) {
            val color = attsA.getColor(26, 0)
            colors.add(color)
            colorValues["makeup_shadow_color"] = color.toDouble()
        }

        // An explicit 0 is kept in colorValues as 0.0 but left out of colors, so colors can be
        // shorter than the number of color keys.
        if (attsA.hasValue(15)) {
            attsA.getColor(15, 0).also {
                if (it != 0) {
                    colors.add(it)
                }
            }.also {
                colorValues["makeup_eye_color2"] = it.toDouble()
            }
        }
        if (attsA.hasValue(16)) {
            attsA.getColor(16, 0).also {
                if (it != 0) {
                    colors.add(it)
                }
            }.also {
                colorValues["makeup_eye_color3"] = it.toDouble()
            }
        }
        // Defaults to false when absent; MakeupClassBean.isEnabled reads it from its cached
        // sub-option.
        selected = attsA.getBoolean(21, false)
        attsA.let {
            // Each clear flag is written only when it is present in the XML, as 1.0 for true and
            // 0.0 for false.
            if (it.hasValue(8/*clear_lip_stick*/)) {
                colorValues["clear_lip_stick"] =
                    if (it.getBoolean(8, false)) 1.0 else 0.0
            }
            if (it.hasValue(1/*clear_blusher*/)) {
                colorValues["clear_blusher"] =
                    if (it.getBoolean(1, false)) 1.0 else 0.0
            }
            if (it.hasValue(9/*clear_eye_pupil*/)) {
                colorValues["clear_eye_pupil"] =
                    if (it.getBoolean(9, false)) 1.0 else 0.0
            }
            if (it.hasValue(2/*clear_eye_brow*/)) {
                colorValues["clear_eye_brow"] =
                    if (it.getBoolean(2, false)) 1.0 else 0.0
            }
            if (it.hasValue(5/*clear_eye_shadow*/)) {
                colorValues["clear_eye_shadow"] =
                    if (it.getBoolean(5, false)) 1.0 else 0.0
            }
            if (it.hasValue(4/*clear_eye_liner*/)) {
                colorValues["clear_eye_liner"] =
                    if (it.getBoolean(4, false)) 1.0 else 0.0
            }
            if (it.hasValue(3/*clear_eye_lash*/)) {
                colorValues["clear_eye_lash"] =
                    if (it.getBoolean(3, false)) 1.0 else 0.0
            }
            if (it.hasValue(6/*clear_foundation*/)) {
                colorValues["clear_foundation"] =
                    if (it.getBoolean(6, false)) 1.0 else 0.0
            }
            if (it.hasValue(7/*clear_high_light*/)) {
                colorValues["clear_high_light"] =
                    if (it.getBoolean(7, false)) 1.0 else 0.0
            }
            if (it.hasValue(10/*clear_shadow*/)) {
                colorValues["clear_shadow"] =
                    if (it.getBoolean(10, false)) 1.0 else 0.0
            }
        }
        attsA.recycle()
    }


}
