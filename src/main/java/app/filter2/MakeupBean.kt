/*
 * Builds one makeup entry from the XML attributes of MakeupStyleables.MakeupBean and turns each
 * attribute that is present into a named entry of parsedValues: textures go through
 * MathUtils.parseTexture, intensities, types and on/off flags become Double, and colors stay Int.
 * After parsing, the entry picks its intensityKey from the parsed keys and copies parsedValues
 * into the editable values map, while parsedValues keeps the XML state for comparison.
 * Construction fails with InflateException when the key attribute is absent, or when a non-enabled
 * entry declares no intensity attribute. equals and hashCode cover both maps, so they follow later
 * edits to values.
 */
package app.filter2

import app.filter2.SubOptionHost
import app.adapters.MathUtils
import android.content.Context
import android.util.AttributeSet
import android.view.InflateException
import com.fenvaro.camera.makeup.data.MakeupStyleables

/**
 * 妆容配置
 */
class MakeupBean(classKey: String, context: Context, attributeSet: AttributeSet) :
    SubOptionHost() {

    companion object{

        /**
         * Lists every key that counts as an intensity; the init block, intensity lookups and the
         * group checks in MakeupClassBean filter maps against this list.
         */
        @JvmField
        val intensityKeys = arrayListOf(
            "makeup_intensity_lip", //口红
            "makeup_intensity_blusher",//腮红
            "makeup_intensity_pupil",//美瞳
            "makeup_intensity_eyeBrow",//眉毛
            "makeup_intensity_eyelash",//眼睫毛
            "makeup_intensity_eyeLiner",       //眼线
            "makeup_intensity_eye",            //眼睛
            "makeup_intensity_foundation",     //粉底
            "makeup_intensity_shadow",         //阴影
            "makeup_intensity_highlight"       //高光
        )
    }

    val key : String//妆容的key
    val classKey : String //所属分组的key
    val nameRes : Int
    val name : String?
    val iconRes : Int
    val color : Int
    /**
     * True only when the color attribute is present, which tells a missing color apart from an
     * explicit color value of 0.
     */
    val hasColor : Boolean
    /**
     * Empty when enabled is true; otherwise the first parsed key that appears in intensityKeys.
     */
    val intensityKey: String//强度值的key
    val enabled : Boolean//是否关闭
    /**
     * Keeps the XML-derived entries in the order they were read; MakeupClassBean.isModified
     * compares values against it.
     */
    val parsedValues = linkedMapOf<String, Any>()//xml生成的构造参数

    /**
     * Starts as a copy of parsedValues at the end of init, so writing to it leaves parsedValues
     * unchanged.
     */
    val values = linkedMapOf<String, Any>()//既有构造参数又有赋给的参数值. 支持修改
    /**
     * Same map object as values, not a copy; an edit made through either name is seen through
     * both.
     */
    val valueMap = values

    /**
     * Gives 0.0 when intensityKey is missing from values, as with the empty key of an enabled
     * entry, or when its value is not a Double, e.g. an Int written later.
     */
    val intensity: Double get() = values[intensityKey] as? Double ?: 0.0

    init {
        // Attribute indexes below are positions within MakeupStyleables.MakeupBean; both throws
        // recycle the array before leaving, and the normal path recycles it last.
        val attsA = context.obtainStyledAttributes(
            attributeSet,
            MakeupStyleables.MakeupBean,
            0,
            0
        )
        if (!attsA.hasValue(37)) {
            attsA.recycle()
            throw InflateException("MakeupBean need a [key]!!")
        }
        key = attsA.getString(37) ?: ""
        this.classKey = classKey
        // Both read index 44: nameRes holds a resource id only when the attribute is a reference
        // and is 0 otherwise, while name holds the resolved text.
        nameRes = attsA.getResourceId(44, 0)
        name = attsA.getString(44)
        iconRes = attsA.getResourceId(35, 0)
        color = attsA.getColor(13, 0)
        hasColor = attsA.hasValue(13)
        //空白的贴图值不写入
        attsA.let {
            // Each texture string is stored under its tex_ key after MathUtils.parseTexture; every
            // other entry in this block is written only when its attribute is set, so parsedValues
            // never holds defaults for absent attributes.
            if (it.hasValue(38)) {
                it.getString(38)?.takeUnless { s -> s.isBlank() }?.also { value ->
                    parsedValues["tex_lip"] = MathUtils.parseTexture(value)
                }
            }
            // Intensities are read as Float and widened to Double, so an XML 0.1 is stored as
            // about 0.10000000149, not as 0.1.
            if (it.hasValue(41/*makeup_intensity_lip*/)) {
                parsedValues["makeup_intensity_lip"] =
                    it.getFloat(41/*makeup_intensity_lip*/, 0f).toDouble()
            }
            if (it.hasValue(42/*lip_type*/)) {
                parsedValues["lip_type"] = it.getInt(42/*lip_type*/, 0).toDouble()
            }
            // Booleans become 1.0 for true and 0.0 for false so the map can hold them as numbers.
            if (it.hasValue(17/*is_two_color*/)) {
                parsedValues["is_two_color"] =
                    if (it.getBoolean(17, false/*is_two_color*/)) 1.0 else 0.0
            }
            // Colors stay Int here, unlike the Double entries around them; code that reads values
            // must not cast this key to Double.
            if (it.hasValue(39/*makeup_lip_color2*/)) {
                parsedValues["makeup_lip_color2"] = it.getColor(39/*makeup_lip_color2*/, 0)
            }
            if (it.hasValue(16)) {
                parsedValues["makeup_lip_highlight_enable"] = if (it.getBoolean(16, false)) 1.0 else 0.0
            }
            if (it.hasValue(40)) {
                parsedValues["makeup_lip_highlight_strength"] = it.getFloat(40, 0f).toDouble()
            }
            if (it.hasValue(0)) {
                it.getString(0)?.takeUnless { s -> s.isBlank() }?.also { value ->
                    parsedValues["tex_blusher"] = MathUtils.parseTexture(value)
                }
            }
            if (it.hasValue(1/*makeup_intensity_blusher*/)) {
                parsedValues["makeup_intensity_blusher"] =
                    it.getFloat(1/*makeup_intensity_blusher*/, 0f).toDouble()
            }
            if (it.hasValue(45)) {
                it.getString(45)?.takeUnless { s -> s.isBlank() }?.also { value ->
                    parsedValues["tex_pupil"] = MathUtils.parseTexture(value)
                }
            }
            if (it.hasValue(47)) {
                parsedValues["makeup_intensity_pupil"] = it.getFloat(47, 0f).toDouble()
            }
            if (it.hasValue(46)) {
                parsedValues["makeup_pupil_color"] = it.getColor(46, 0)
            }
            if (it.hasValue(18)) {
                it.getString(18)?.takeUnless { s -> s.isBlank() }?.also { value ->
                    parsedValues["tex_brow"] = MathUtils.parseTexture(value)
                }
            }
            if (it.hasValue(19/*makeup_intensity_eyeBrow*/)) {
                parsedValues["makeup_intensity_eyeBrow"] =
                    it.getFloat(19/*makeup_intensity_eyeBrow*/, 0f).toDouble()
            }
            if (it.hasValue(14/*brow_warp*/)) {
                parsedValues["brow_warp"] = if (it.getBoolean(14, false/*brow_warp*/)) 1.0 else 0.0
            }
            if (it.hasValue(2/*brow_warp_type*/)) {
                parsedValues["brow_warp_type"] = it.getInt(2/*brow_warp_type*/, 0).toDouble()
            }
            if (it.hasValue(24)) {
                it.getString(24)?.takeUnless { s -> s.isBlank() }?.also { value ->
                    parsedValues["tex_eye"] = MathUtils.parseTexture(value)
                }
            }
            if (it.hasValue(25/*makeup_intensity_eye*/)) {
                parsedValues["makeup_intensity_eye"] =
                    it.getFloat(25/*makeup_intensity_eye*/, 0f).toDouble()
            }
            if (it.hasValue(26)) {
                parsedValues["blend_type_tex_eye"] = it.getInt(26, 0).toDouble()
            }
            if (it.hasValue(27)) {
                parsedValues["blend_type_tex_eye2"] = it.getInt(27, 0).toDouble()
            }
            if (it.hasValue(28)) {
                parsedValues["blend_type_tex_eye3"] = it.getInt(28, 0).toDouble()
            }
            if (it.hasValue(29)) {
                parsedValues["blend_type_tex_eye4"] = it.getInt(29, 0).toDouble()
            }
            if (it.hasValue(22)) {
                it.getString(22)?.takeUnless { s -> s.isBlank() }?.also { value ->
                    parsedValues["tex_eyeLiner"] = MathUtils.parseTexture(value)
                }
            }
            if (it.hasValue(23/*makeup_intensity_eyeLiner*/)) {
                parsedValues["makeup_intensity_eyeLiner"] =
                    it.getFloat(23/*makeup_intensity_eyeLiner*/, 0f).toDouble()
            }
            if (it.hasValue(20)) {
                it.getString(20)?.takeUnless { s -> s.isBlank() }?.also { value ->
                    parsedValues["tex_eyeLash"] = MathUtils.parseTexture(value)
                }
            }
            if (it.hasValue(21/*makeup_intensity_eyelash*/)) {
                parsedValues["makeup_intensity_eyelash"] =
                    it.getFloat(21/*makeup_intensity_eyelash*/, 0f).toDouble()
            }
            if (it.hasValue(30)) {
                it.getString(30)?.takeUnless { s -> s.isBlank() }?.also { value ->
                    parsedValues["tex_foundation"] = MathUtils.parseTexture(value)
                }
            }
            if (it.hasValue(32/*makeup_intensity_foundation*/)) {
                parsedValues["makeup_intensity_foundation"] =
                    it.getFloat(32/*makeup_intensity_foundation*/, 0f).toDouble()
            }
            if (it.hasValue(31/*makeup_foundation_color*/)) {
                parsedValues["makeup_foundation_color"] = it.getColor(31/*makeup_foundation_color*/, 0)
            }
            if (it.hasValue(48)) {
                it.getString(48)?.takeUnless { s -> s.isBlank() }?.also { value ->
                    parsedValues["tex_shadow"] = MathUtils.parseTexture(value)
                }
            }
            if (it.hasValue(49)) {
                parsedValues["makeup_intensity_shadow"] = it.getFloat(49, 0f).toDouble()
            }
            if (it.hasValue(33)) {
                it.getString(33)?.takeUnless { s -> s.isBlank() }?.also { value ->
                    parsedValues["tex_highlight"] = MathUtils.parseTexture(value)
                }
            }
            if (it.hasValue(34/*makeup_intensity_highlight*/)) {
                parsedValues["makeup_intensity_highlight"] =
                    it.getFloat(34/*makeup_intensity_highlight*/, 0f).toDouble()
            }
        }
        // Read after the attribute block but before intensityKey is chosen, because that choice
        // depends on it; false when absent.
        enabled = attsA.getBoolean(36, false)
        attsA.let {
            // Clear flags are stored the same 1.0/0.0 way; none of them is an intensity key, so
            // they never affect intensityKey.
            if (it.hasValue(10/*clear_lip_stick*/)) {
                parsedValues["clear_lip_stick"] =
                    if (it.getBoolean(10, false/*clear_lip_stick*/)) 1.0 else 0.0
            }
            if (it.hasValue(8/*clear_foundation*/)) {
                parsedValues["clear_foundation"] =
                    if (it.getBoolean(8, false/*clear_foundation*/)) 1.0 else 0.0
            }
            if (it.hasValue(12/*clear_shadow*/)) {
                parsedValues["clear_shadow"] =
                    if (it.getBoolean(12, false/*clear_shadow*/)) 1.0 else 0.0
            }
            if (it.hasValue(11/*clear_eye_pupil*/)) {
                parsedValues["clear_eye_pupil"] =
                    if (it.getBoolean(11, false/*clear_eye_pupil*/)) 1.0 else 0.0
            }
            if (it.hasValue(3/*clear_blusher*/)) {
                parsedValues["clear_blusher"] =
                    if (it.getBoolean(3, false/*clear_blusher*/)) 1.0 else 0.0
            }
            if (it.hasValue(6/*clear_eye_liner*/)) {
                parsedValues["clear_eye_liner"] =
                    if (it.getBoolean(6, false/*clear_eye_liner*/)) 1.0 else 0.0
            }
            if (it.hasValue(4/*clear_eye_brow*/)) {
                parsedValues["clear_eye_brow"] =
                    if (it.getBoolean(4, false/*clear_eye_brow*/)) 1.0 else 0.0
            }
            if (it.hasValue(7/*clear_eye_shadow*/)) {
                parsedValues["clear_eye_shadow"] =
                    if (it.getBoolean(7, false/*clear_eye_shadow*/)) 1.0 else 0.0
            }
            if (it.hasValue(5/*clear_eye_lash*/)) {
                parsedValues["clear_eye_lash"] =
                    if (it.getBoolean(5, false/*clear_eye_lash*/)) 1.0 else 0.0
            }
            if (it.hasValue(9/*clear_high_light*/)) {
                parsedValues["clear_high_light"] =
                    if (it.getBoolean(9, false/*clear_high_light*/)) 1.0 else 0.0
            }
        }

        // For a non-enabled entry the first match in the order parsedValues was filled wins: an
        // entry declaring both makeup_intensity_eye and makeup_intensity_eyeLiner gets
        // makeup_intensity_eye, because index 25 is read before index 23.
        intensityKey = try {
            when {
                enabled -> {""}
                else -> parsedValues.firstNotNullOf { entry ->
                    if (intensityKeys.contains(entry.key)) entry.key else null
                }
            }
        }catch (e: NoSuchElementException){
            // firstNotNullOf throws NoSuchElementException when no parsed key is an intensity key;
            // the array is recycled before that is rethrown as InflateException.
            attsA.recycle()
            throw InflateException("MakeupBean need a [intensityKey]!!")
        }
        // Copies only after intensityKey is known, so values and parsedValues start with identical
        // entries and intensity first reports the XML value.
        values.putAll(parsedValues)
        attsA.recycle()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MakeupBean) return false
        if (key != other.key) return false
        // Compares name rather than nameRes, so two beans with the same text taken from different
        // resources still match.
        if (name != other.name || iconRes != other.iconRes) return false
        if (parsedValues != other.parsedValues) return false
        // With equal sizes, the loop below also proves the key sets match: a key missing from the
        // other map gives null, which never equals a stored value, since values holds only
        // non-null entries.
        if (values.size != other.values.size) return false
        // Compares the key, name, icon and parsed entries, plus every entry of this bean's values
        // against the other's. Since values is editable, the result can change over the bean's life.
        values.entries.forEach { entry ->
            if (entry.value != other.values[entry.key]) return false
        }
        return true
    }

    /**
     * Mixes the same fields that equals checks; reading valueMap is reading values, so editing
     * values while the bean is a key in a hash set or map changes its hash.
     */
    override fun hashCode(): Int {
        var result = key.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + iconRes
        result = 31 * result + parsedValues.hashCode()
        result = 31 * result + valueMap.hashCode()
        return result
    }


}
