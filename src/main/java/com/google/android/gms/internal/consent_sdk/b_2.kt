package com.google.android.gms.internal.consent_sdk

import com.fenvaro.lib.photos.editor.activity.EditorSettingActivity
import com.fenvaro.lib.photos.editor.widget.OptionSelectListener

/** Holds the object [b] that the user of kind [a] works on (kind 10: a makeup row's selection mask view). */
class b_2(@JvmField val b: Any?, @JvmField val a: Int) : OptionSelectListener {
    /** Kind 6: the quality list of [EditorSettingActivity] (high, medium, low = 100, 60, 30), kept as the format and size lists keep theirs. */
    override fun onOptionSelected(type: Int) {
        if (a != 6) return
        val activity = b as EditorSettingActivity
        activity.isChanged = true
        activity.quality = intArrayOf(100, 60, 30)[type]
        activity.preferences?.edit()?.putInt("save_image_quality", activity.quality)?.apply()
    }
}
