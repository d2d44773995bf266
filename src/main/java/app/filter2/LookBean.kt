/*
 * Describes one look: a preset that bundles optional skin, shape, makeup and filter settings with
 * a key, a parent key, a name, a thumbnail and an optional color. Built-in looks are read from XML
 * attributes by the first constructor. User-made looks come from the field-based constructor and
 * are marked custom. The third constructor makes a copy whose makeup, filter, shape and skin parts
 * are new objects, so editing the copy's parts leaves the source's parts unchanged. The four part
 * fields start null, and of the shown constructors only the copy constructor fills them.
 */
package app.filter2

import android.content.Context
import android.util.AttributeSet
import android.view.InflateException
import com.fenvaro.camera.makeup.data.MakeupStyleables

/**
 * Look的属性
 * @see  LookGroup Look的等级关系
 * @see  LookSkin
 * @see  LookShape Look形态类的参数
 * @see  LookMakeup Look的Makeup类的参数
 * @see  LookFilter Look的Filter类的参数
 */
class LookBean {
    val key: String
    val parentKey: String?
    var name: String?
    val resourceId: Int
    @JvmField
    val thumbnailResId: Int
    var effect: LookSkin? = null
    var shape: LookShape? = null
    var makeup: LookMakeup? = null
    var filter: LookFilter? = null
    val color: Int
    /**
     * Lets an explicit color of 0 be told apart from no color: the XML path sets it from whether
     * attribute 0 is present, and the custom constructor takes it as given.
     */
    val hasColor: Boolean
    val isCustom: Boolean

    constructor(parentKey: String, context: Context, attrs: AttributeSet) {
        // Indices refer to attributes of the LookBean styleable.
        val a = context.obtainStyledAttributes(
            attrs, MakeupStyleables.LookBean, 0, 0
        )

        // The typed array is recycled before the throw so it is still handed back when inflation
        // fails on a missing key.
        if (!a.hasValue(4)) {
            a.recycle()
            throw InflateException("LookBean need a [key]!!")
        }

        // The empty-string fallback is used only if getString returns null even though a value is
        // present.
        this.key = a.getString(4) ?: ""
        this.parentKey = parentKey
        this.resourceId = a.getResourceId(5, 0)
        this.name = a.getString(5)
        this.thumbnailResId = a.getResourceId(2, 0)
        this.color = a.getColor(0, 0)
        this.hasColor = a.hasValue(0)

        // Every attribute read must happen before this call, since the array may be reused once
        // recycled.
        a.recycle()

        this.isCustom = false
    }

    /**
     * Custom looks have no resource, so resourceId is 0, isCustom is true and all part fields
     * start null.
     */
    constructor(
        thumbnailResId: Int,
        color: Int,
        key: String,
        parentKey: String?,
        name: String?,
        hasColor: Boolean
    ) {
        this.key = key
        this.parentKey = parentKey
        this.name = name
        this.resourceId = 0
        this.thumbnailResId = thumbnailResId
        this.color = color
        this.hasColor = hasColor
        this.isCustom = true
    }

    /**
     * Plain fields are copied as they are and each part is rebuilt; a part that is null in the
     * source stays null in the copy.
     */
    constructor(source: LookBean) {
        this.key = source.key
        this.parentKey = source.parentKey
        this.name = source.name
        this.resourceId = source.resourceId
        this.thumbnailResId = source.thumbnailResId
        this.effect = source.effect
        this.makeup = source.makeup?.let { LookMakeup(it) }
        this.filter = source.filter?.let { LookFilter(it) }
        this.shape = source.shape?.let {
            LookShape(
                jawWidth = it.jawWidth,
                chinLength = it.chinLength,
                cheekWidth = it.cheekWidth,
                noseWidth = it.noseWidth,
                noseHeight = it.noseHeight,
                eyeSize = it.eyeSize,
                eyeDistance = it.eyeDistance,
                browHeight = it.browHeight,
                mouthWidth = it.mouthWidth,
                lipHeight = it.lipHeight,
                chinHeight = it.chinHeight,
                foreheadHeight = it.foreheadHeight,
                faceSlim = it.faceSlim,
                jawSlim = it.jawSlim,
                cheekLift = it.cheekLift,
                eyeTilt = it.eyeTilt,
                noseBridge = it.noseBridge,
                lipWidth = it.lipWidth,
                earSize = it.earSize,
                neckLength = it.neckLength,
                eyeSpacing = it.eyeSpacing,
                templeWidth = it.templeWidth,
                mouthCorner = it.mouthCorner,
                chinPointed = it.chinPointed,
                foreheadWidth = it.foreheadWidth,
                faceRatio = it.faceRatio
            )
        }
        // The effect ends up as a new LookSkin holding the source's eight listed values, or null
        // when the source has none.
        this.effect = source.effect?.let {
            LookSkin().apply {
                whitening = it.whitening
                smoothing = it.smoothing
                ruddy = it.ruddy
                brightness = it.brightness
                sharpness = it.sharpness
                saturation = it.saturation
                softness = it.softness
                glow = it.glow
            }
        }
        this.color = source.color
        this.hasColor = source.hasColor
        // isCustom is carried over, so a copy of a custom look is still custom.
        this.isCustom = source.isCustom
    }


}
