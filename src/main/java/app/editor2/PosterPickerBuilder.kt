package app.editor2

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.fenvaro.lib.photos.editor.PhotoEditorActivity

/**
 * Opens the photo editor on picked images with the options of the screen that picked them (a
 * sticker group, the save result page, a shop detail page). Options are set as properties or with
 * the chained setters; build(), builder() and buildLauncher() give the builder back for start() /
 * launch(). The editor reads the images from "key-select-uris"; the other options travel as extras
 * under their own names.
 */
class PosterPickerBuilder(private val activity: Activity) {
    var uri: Uri? = null
    var selectedUris: ArrayList<Uri> = ArrayList()
    var groupName: String? = null
    var isFreeStyle = false
    var flag: String? = null
    var hintText: String? = null
    var isShowSticker = false
    var editorType: String? = null
    var styleType: String? = null
    var showAds = true
    var multipleSelect = false
    var allowTakePhoto = false

    private var editorChoiceValue = 0
    private var intentResultExtraValue = false
    private var collageShopPositionValue = 0
    private var fileNameValue: String? = null
    private var fromPhotoEditorValue: String? = null
    private var limitPickNumValue = false
    private var cropValue = false

    fun setUris(uris: ArrayList<Uri>): PosterPickerBuilder = apply { selectedUris = uris }

    @JvmName("withEditorType")
    fun setEditorType(type: String?): PosterPickerBuilder = apply { editorType = type }

    @JvmName("withStyleType")
    fun setStyleType(style: String?): PosterPickerBuilder = apply { styleType = style }

    fun setEditorChoice(choice: Int): PosterPickerBuilder = apply { editorChoiceValue = choice }

    fun setIntentResultExtra(value: Boolean): PosterPickerBuilder = apply { intentResultExtraValue = value }

    fun setCollageShopPosition(position: Int): PosterPickerBuilder = apply { collageShopPositionValue = position }

    fun setFileName(name: String?): PosterPickerBuilder = apply { fileNameValue = name }

    fun setFromPhotoEditor(from: String?): PosterPickerBuilder = apply { fromPhotoEditorValue = from }

    fun setLimitPickNum(limit: Boolean): PosterPickerBuilder = apply { limitPickNumValue = limit }

    fun setCrop(crop: Boolean): PosterPickerBuilder = apply { cropValue = crop }

    fun build(): PosterPickerBuilder = this

    fun builder(): PosterPickerBuilder = this

    fun buildLauncher(): PosterPickerBuilder = this

    fun launch() = start()

    /** Starts the editor on the images (uri first, then selectedUris). */
    fun start() {
        val uris = ArrayList<Uri>()
        uri?.let { uris.add(it) }
        uris.addAll(selectedUris)
        val intent = Intent(activity, PhotoEditorActivity::class.java)
        intent.putParcelableArrayListExtra("key-select-uris", uris)
        intent.putExtra("groupName", groupName)
        intent.putExtra("isFreeStyle", isFreeStyle)
        intent.putExtra("flag", flag)
        intent.putExtra("hintText", hintText)
        intent.putExtra("isShowSticker", isShowSticker)
        intent.putExtra("editorType", editorType)
        intent.putExtra("styleType", styleType)
        intent.putExtra("showAds", showAds)
        intent.putExtra("multipleSelect", multipleSelect)
        intent.putExtra("allowTakePhoto", allowTakePhoto)
        intent.putExtra("editorChoice", editorChoiceValue)
        intent.putExtra("intentResultExtra", intentResultExtraValue)
        intent.putExtra("collageShopPosition", collageShopPositionValue)
        intent.putExtra("fileName", fileNameValue)
        intent.putExtra("fromPhotoEditor", fromPhotoEditorValue)
        intent.putExtra("limitPickNum", limitPickNumValue)
        intent.putExtra("crop", cropValue)
        activity.startActivity(intent)
    }
}
