package promo.ads.banner

import android.app.Dialog
import com.fenvaro.lib.photos.editor.activity.EditorSettingActivity
import dialog.ConfirmListener

/**
 * Two uses share this class. Built from the editor settings screen it is the listener of the tip
 * shown after the text mosaic option changed: confirming stores the chosen value (BACK_MOSAIC)
 * in the screen's preferences, and either button closes the tip. Built from a consent response it
 * carries the consent info: status count, requirement and form.
 */
class MosaicTextInfo : ConfirmListener {

    @JvmField
    val owner: Any?

    @JvmField
    val extra: Any?

    @JvmField
    val value: Int

    /** The text mosaic settings MosaicFragment copies into its EditParams: pixel source (flags) and text (label). */
    @JvmField
    var flags: Int = 0

    @JvmField
    var label: String = ""

    constructor() {
        value = 0
        owner = null
        extra = null
    }

    constructor(activity: EditorSettingActivity, dialog: Dialog, tagId: Int) {
        owner = activity
        extra = dialog
        value = tagId
    }

    constructor(count: Int, requirement: Any?, form: Any?) {
        value = count
        owner = requirement
        extra = form
    }

    override fun onConfirm() {
        val activity = owner as EditorSettingActivity
        activity.BACK_MOSAIC?.let { activity.savePreference("BACK_MOSAIC", it) }
        (extra as Dialog).dismiss()
    }

    override fun onCancel() {
        (extra as Dialog).dismiss()
    }
}
