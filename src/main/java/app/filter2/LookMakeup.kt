/*
 * Reads the makeup part of a look from XML into a flat map from effect-parameter names to values,
 * alongside a type, a title and a download state. Each facial area (lip, blusher, pupil, brow,
 * eye, eyeliner, eyelash, foundation, shadow, highlight) adds a texture entry plus intensity,
 * color and flag entries. Each entry is written only when its attribute is present, so the map
 * holds just what the XML sets. Copies and map-built instances reuse the entries, and equality
 * looks at the map alone.
 */
package app.filter2

import android.content.Context
import android.util.AttributeSet
import app.adapters.MathUtils
import com.fenvaro.camera.makeup.core.MakeupState
import com.fenvaro.camera.makeup.core.MakeupType
import com.fenvaro.camera.makeup.data.MakeupStyleables

class LookMakeup {
    /**
     * Field initializers run before any constructor body, so this map already exists when the
     * constructors fill it; values is the same map under another name.
     */
    val parameters = LinkedHashMap<String, Any>()
    val values: LinkedHashMap<String, Any> = parameters

    val type: MakeupType
    var title: String
    var state: MakeupState

    constructor(context: Context, attrs: AttributeSet) {
        // Indices refer to attributes of the LookMakeup styleable.
        val a = context.obtainStyledAttributes(
            attrs, MakeupStyleables.LookMakeup, 0, 0
        )

        // Unknown or missing type codes map to TYPE_NONE.
        this.type = when (a.getInt(7, 0)) {
            1 -> {
                MakeupType.TYPE_DAILY
            }

            2 -> {
                MakeupType.TYPE_THEME_SUB
            }

            3 -> {
                MakeupType.TYPE_THEME_MAIN
            }

            else -> {
                MakeupType.TYPE_NONE
            }
        }

        // A missing title becomes an empty string.
        this.title = a.getString(5) ?: ""

        // The default code is 1, so a look without a state attribute counts as STATE_LOCAL, and
        // codes outside 1 to 4 give STATE_NONE.
        this.state = when (a.getInt(6, 1)) {
            1 -> {
                MakeupState.STATE_LOCAL
            }

            2 -> {
                MakeupState.STATE_REMOTE
            }

            3 -> {
                MakeupState.STATE_DOWNLOADING
            }

            4 -> {
                MakeupState.STATE_DOWNLOADED
            }

            else -> {
                MakeupState.STATE_NONE
            }
        }

        // The hasValue guards keep absent attributes out of the map instead of storing defaults
        // such as 0f or color 0.
        if (a.hasValue(37)) {
            // A null or blank path adds no texture entry; otherwise the map stores whatever
            // MathUtils.texturePath returns for it.
            a.getString(37)?.takeIf { it.isNotBlank() }?.let {
                values["tex_lip"] = MathUtils.texturePath(it)
            }
        }
        if (a.hasValue(42)) {
            // Floats pass through their string form, so 0.7f is stored as 0.7 rather than
            // 0.699999988079071.
            values["makeup_intensity_lip"] = a.getFloat(42, 0f).toString().toDouble()
        }
        if (a.hasValue(43)) {
            // Integer codes are stored as Double as well, so 2 becomes 2.0, and readers of the map
            // must expect Double for these keys.
            values["lip_type"] = a.getInt(43, 0).toString().toDouble()
        }
        if (a.hasValue(11)) {
            // Flags stay Boolean and colors stay Int, so the map mixes three value types.
            values["is_two_color"] = a.getBoolean(11, false)
        }
        if (a.hasValue(39)) {
            values["makeup_lip_color2"] = a.getColor(39, 0)
        }
        if (a.hasValue(10)) {
            values["makeup_lip_highlight_enable"] = a.getBoolean(10, false)
        }
        if (a.hasValue(41)) {
            values["makeup_lip_highlight_strength"] = a.getFloat(41, 0f).toString().toDouble()
        }
        if (a.hasValue(38)) {
            values["makeup_lip_color"] = a.getColor(38, 0)
        }
        if (a.hasValue(40)) {
            values["makeup_lip_color_v2"] = a.getColor(40, 0)
        }

        if (a.hasValue(0)) {
            a.getString(0)?.takeIf { it.isNotBlank() }?.let {
                values["tex_blusher"] = MathUtils.texturePath(it)
            }
        }
        if (a.hasValue(3)) {
            values["makeup_intensity_blusher"] = a.getFloat(3, 0f).toString().toDouble()
        }
        if (a.hasValue(1)) {
            values["makeup_blusher_color"] = a.getColor(1, 0)
        }
        if (a.hasValue(2)) {
            values["makeup_blusher_color2"] = a.getColor(2, 0)
        }

        if (a.hasValue(44)) {
            a.getString(44)?.takeIf { it.isNotBlank() }?.let {
                values["tex_pupil"] = MathUtils.texturePath(it)
            }
        }
        if (a.hasValue(47)) {
            values["makeup_intensity_pupil"] = a.getFloat(47, 0f).toString().toDouble()
        }
        if (a.hasValue(46)) {
            values["makeup_pupil_color"] = a.getColor(46, 0)
        }
        // Both attributes write the same key, so when both are set the value at index 45 is the
        // one left in the map.
        if (a.hasValue(45)) {
            values["makeup_pupil_color"] = a.getColor(45, 0)
        }

        if (a.hasValue(12)) {
            a.getString(12)?.takeIf { it.isNotBlank() }?.let {
                values["tex_brow"] = MathUtils.texturePath(it)
            }
        }
        if (a.hasValue(14)) {
            values["makeup_intensity_eyeBrow"] = a.getFloat(14, 0f).toString().toDouble()
        }
        if (a.hasValue(8)) {
            values["brow_warp"] = a.getBoolean(8, false)
        }
        if (a.hasValue(4)) {
            values["brow_warp_type"] = a.getInt(4, 0).toString().toDouble()
        }
        if (a.hasValue(13)) {
            values["makeup_eyeBrow_color"] = a.getColor(13, 0)
        }

        if (a.hasValue(21)) {
            a.getString(21)?.takeIf { it.isNotBlank() }?.let {
                values["tex_eye"] = MathUtils.texturePath(it)
            }
        }
        if (a.hasValue(26)) {
            values["makeup_intensity_eye"] = a.getFloat(26, 0f).toString().toDouble()
        }
        if (a.hasValue(27)) {
            // The four eye blend types are stored under separate keys as Double codes, each only
            // when set.
            values["blend_type_tex_eye"] = a.getInt(27, 0).toString().toDouble()
        }
        if (a.hasValue(28)) {
            values["blend_type_tex_eye2"] = a.getInt(28, 0).toString().toDouble()
        }
        if (a.hasValue(29)) {
            values["blend_type_tex_eye3"] = a.getInt(29, 0).toString().toDouble()
        }
        if (a.hasValue(30)) {
            values["blend_type_tex_eye4"] = a.getInt(30, 0).toString().toDouble()
        }
        if (a.hasValue(22)) {
            values["makeup_eye_color"] = a.getColor(22, 0)
        }
        if (a.hasValue(23)) {
            values["makeup_eye_color2"] = a.getColor(23, 0)
        }
        if (a.hasValue(24)) {
            values["makeup_eye_color3"] = a.getColor(24, 0)
        }

        if (a.hasValue(18)) {
            a.getString(18)?.takeIf { it.isNotBlank() }?.let {
                values["tex_eyeLiner"] = MathUtils.texturePath(it)
            }
        }
        if (a.hasValue(19)) {
            values["makeup_intensity_eyeLiner"] = a.getFloat(19, 0f).toString().toDouble()
        }
        if (a.hasValue(20)) {
            values["makeup_eyeLiner_color"] = a.getColor(20, 0)
        }

        if (a.hasValue(15)) {
            a.getString(15)?.takeIf { it.isNotBlank() }?.let {
                values["tex_eyeLash"] = MathUtils.texturePath(it)
            }
        }
        if (a.hasValue(17)) {
            values["makeup_intensity_eyelash"] = a.getFloat(17, 0f).toString().toDouble()
        }
        if (a.hasValue(16)) {
            values["makeup_eyelash_color"] = a.getColor(16, 0)
        }

        if (a.hasValue(31)) {
            a.getString(31)?.takeIf { it.isNotBlank() }?.let {
                values["tex_foundation"] = MathUtils.texturePath(it)
            }
        }
        if (a.hasValue(33)) {
            values["makeup_intensity_foundation"] = a.getFloat(33, 0f).toString().toDouble()
        }
        if (a.hasValue(32)) {
            values["makeup_foundation_color"] = a.getColor(32, 0)
        }

        if (a.hasValue(32)) {
            values["makeup_foundation_color"] = a.getColor(32, 0)
        }

        if (a.hasValue(48)) {
            a.getString(48)?.takeIf { it.isNotBlank() }?.let {
                values["tex_shadow"] = MathUtils.texturePath(it)
            }
        }
        if (a.hasValue(50)) {
            values["makeup_intensity_shadow"] = a.getFloat(50, 0f).toString().toDouble()
        }
        if (a.hasValue(49)) {
            values["makeup_shadow_color"] = a.getColor(49, 0)
        }

        if (a.hasValue(34)) {
            a.getString(34)?.takeIf { it.isNotBlank() }?.let {
                values["tex_highlight"] = MathUtils.texturePath(it)
            }
        }
        if (a.hasValue(36)) {
            values["makeup_intensity_highlight"] = a.getFloat(36, 0f).toString().toDouble()
        }
        if (a.hasValue(35)) {
            values["makeup_highlight_color"] = a.getColor(35, 0)
        }

        // All reads are done, and the array must not be touched after it is handed back.
        a.recycle()
        
    }

    /**
     * The copy gets its own map with the same entries, so a later put on either map does not show
     * in the other.
     */
    constructor(other: LookMakeup) {
        this.type = other.type
        this.title = other.title
        this.state = other.state

        values.putAll(other.values)
    }

    /**
     * Makeup built from a map has no title, state or type, only the given parameters.
     */
    constructor(parameters: LinkedHashMap<String, Any>) {
        values.putAll(parameters)
        this.title = ""
        this.state = MakeupState.STATE_NONE
        this.type = MakeupType.TYPE_NONE
    }

    /**
     * Type, title and state are not compared. Two instances with the same entries are equal even
     * if the entries were inserted in a different order, since map equality ignores order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (LookMakeup::class.java != other?.javaClass) return false

        other as LookMakeup

        return values == other.values
    }

    /**
     * Hashes the map alone, which keeps it in line with equals.
     */
    override fun hashCode(): Int {
        return values.hashCode()
    }
}
