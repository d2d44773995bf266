/*
 * Maps one numeric setter type onto a single makeup parameter of an a_2 object. apply converts the
 * untyped value into the form that parameter takes and stores it in the matching field. It also
 * passes the value under a fixed string key to e for numbers, flags and colors, or to f for bundle
 * paths. The type is fixed per instance, so one instance always writes the same parameter; types 0
 * to 28 have their own branches and every other value, negative ones included, lands in the
 * eyebrow color branch. Type 17 reads u, which only type 0 writes here, so the lip type must
 * already be stored for a lip color to also fill the second lip color.
 */
package app.makeup2

import com.faceunity.core.model.makeup.a_2
import model.BundleRef
import app.util.misc.AppHelper

/**
 * type is read on every apply call and never changes, so switching to another parameter means
 * building another instance.
 */
class MakeupApplier(val type: Int) : MakeupSetter {

    /**
     * Each branch writes a field and a keyed value from the same converted input, so the two stay
     * in step. A null input still writes something (a zero, false, a null path or the zero color)
     * rather than leaving the old value.
     */
    override fun apply(makeup: a_2, value: Any?) {
        when (type) {
            0 -> {
                // Int passes through, Double is truncated toward zero (2.9 becomes 2), and any
                // other type, Float and Long included, becomes 0.
                val intValue = when (value) {
                    is Int -> value
                    is Double -> value.toInt()
                    else -> 0
                }
                // u is also what type 17 compares with 7 when deciding whether to write the second
                // lip color.
                makeup.u = intValue
                makeup.e("lip_type", intValue.toDouble())
            }

            1 -> {
                // Only a String ending in .bundle becomes a BundleRef; "brow.png", a non-string or
                // null all give null, and that null is still passed to f and stored in the field.
                val path = (value as? String)?.takeIf { it.endsWith(".bundle") }?.let {
                    BundleRef(it)
                }
                makeup.f("tex_brow", path)
                makeup.Q = path
            }

            2 -> {
                // null counts as false, while a non-Boolean value makes the cast throw
                // ClassCastException; the flag reaches e as 1.0 or 0.0.
                val state = (value as Boolean?) == true
                makeup.v = state
                makeup.e("is_two_color", if (state) 1.0 else 0.0)
            }

            3 -> {
                val path = (value as? String)?.takeIf { it.endsWith(".bundle") }?.let {
                    BundleRef(it)
                }
                makeup.f("tex_eye", path)
                makeup.R = path
            }

            4 -> {
                val path = (value as? String)?.takeIf { it.endsWith(".bundle") }?.let {
                    BundleRef(it)
                }
                makeup.f("tex_eye2", path)
                makeup.S = path
            }

            5 -> {
                val path = (value as? String)?.takeIf { it.endsWith(".bundle") }?.let {
                    BundleRef(it)
                }
                makeup.f("tex_eye3", path)
                makeup.T = path
            }

            6 -> {
                val path = (value as? String)?.takeIf { it.endsWith(".bundle") }?.let {
                    BundleRef(it)
                }
                makeup.f("tex_eye4", path)
                makeup.U = path
            }

            7 -> {
                val path = (value as? String)?.takeIf { it.endsWith(".bundle") }?.let {
                    BundleRef(it)
                }
                makeup.f("tex_pupil", path)
                makeup.V = path
            }

            8 -> {
                val path = (value as? String)?.takeIf { it.endsWith(".bundle") }?.let {
                    BundleRef(it)
                }
                makeup.f("tex_eyeLash", path)
                makeup.W = path
            }

            9 -> {
                val path = (value as? String)?.takeIf { it.endsWith(".bundle") }?.let {
                    BundleRef(it)
                }
                makeup.f("tex_eyeLiner", path)
                makeup.X = path
            }

            10 -> {
                val path = (value as? String)?.takeIf { it.endsWith(".bundle") }?.let {
                    BundleRef(it)
                }
                makeup.f("tex_blusher", path)
                makeup.Y = path
            }

            11 -> {
                // Float and Double are accepted, but an Int such as 1 falls to else and becomes
                // 0.0.
                val intValue = when (value) {
                    is Float -> value.toDouble()
                    is Double -> value
                    else -> 0.0
                }
                makeup.p = intValue
                makeup.e("makeup_intensity_blusher", intValue)
            }

            12 -> {
                val path = (value as? String)?.takeIf { it.endsWith(".bundle") }?.let {
                    BundleRef(it)
                }
                makeup.f("tex_blusher2", path)
                makeup.Z = path
            }

            13 -> {
                val path = (value as? String)?.takeIf { it.endsWith(".bundle") }?.let {
                    BundleRef(it)
                }
                makeup.f("tex_foundation", path)
                makeup.a0 = path
            }

            14 -> {
                val state = (value as Boolean?) == true
                makeup.y = state
                makeup.e("makeup_lip_highlight_enable", if (state) 1.0 else 0.0)
            }

            15 -> {
                val path = (value as? String)?.takeIf { it.endsWith(".bundle") }?.let {
                    BundleRef(it)
                }
                makeup.f("tex_highlight", path)
                makeup.b0 = path
            }

            16 -> {
                val path = (value as? String)?.takeIf { it.endsWith(".bundle") }?.let {
                    BundleRef(it)
                }
                makeup.c0 = path
                makeup.f("tex_shadow", path)
            }

            17 -> {
                // Reads u as written by an earlier type 0 call; the check happens only here, so
                // setting the lip type to 7 after the color does not fill x.
                val isTwoLip = makeup.u == 7
                // A null value yields MakeupManager.zeroColor without calling AppHelper.toColor,
                // and every color branch below follows the same rule.
                val color = if (value != null) AppHelper.toColor(value) else MakeupManager.zeroColor
                if (isTwoLip) {
                    makeup.x = color
                    makeup.e("makeup_lip_color_v2", color.a())
                }
                // w and makeup_lip_color are written in both cases, so with u at 7 one call sets
                // both lip colors to the same color.
                makeup.w = color
                makeup.e("makeup_lip_color", color.a())
            }

            18 -> {
                val color = if (value != null) AppHelper.toColor(value) else MakeupManager.zeroColor
                makeup.x = color
                makeup.e("makeup_lip_color_v2", color.a())
            }

            19 -> {
                val color = if (value != null) AppHelper.toColor(value) else MakeupManager.zeroColor
                makeup.A = color
                makeup.e("makeup_lip_color2", color.a())
            }

            20 -> {
                val color = if (value != null) AppHelper.toColor(value) else MakeupManager.zeroColor
                makeup.D = color
                makeup.e("makeup_eyeLiner_color", color.a())
            }

            21 -> {
                val color = if (value != null) AppHelper.toColor(value) else MakeupManager.zeroColor
                makeup.E = color
                makeup.e("makeup_eyelash_color", color.a())
            }

            22 -> {
                val intValue = when (value) {
                    is Float -> value.toDouble()
                    is Double -> value
                    else -> 0.0
                }
                makeup.k = intValue
                makeup.e("makeup_intensity_pupil", intValue)
            }

            23 -> {
                val color = if (value != null) AppHelper.toColor(value) else MakeupManager.zeroColor
                makeup.F = color
                makeup.e("makeup_blusher_color", color.a())
            }

            24 -> {
                val color = if (value != null) AppHelper.toColor(value) else MakeupManager.zeroColor
                makeup.G = color
                makeup.e("makeup_blusher_color2", color.a())
            }

            25 -> {
                val color = if (value != null) AppHelper.toColor(value) else MakeupManager.zeroColor
                makeup.H = color
                makeup.e("makeup_foundation_color", color.a())
            }

            26 -> {
                val intValue = when (value) {
                    is Float -> value.toDouble()
                    is Double -> value
                    else -> 0.0
                }
                makeup.z = intValue
                makeup.e("makeup_lip_highlight_strength", intValue)
            }

            27 -> {
                val color = if (value != null) AppHelper.toColor(value) else MakeupManager.zeroColor
                makeup.I = color
                makeup.e("makeup_highlight_color", color.a())
            }

            28 -> {
                val color = if (value != null) AppHelper.toColor(value) else MakeupManager.zeroColor
                makeup.J = color
                makeup.e("makeup_shadow_color", color.a())
            }

            else -> {
                // Any type outside 0 to 28, such as 29 or -1, ends up setting the eyebrow color.
                val color = if (value != null) AppHelper.toColor(value) else MakeupManager.zeroColor
                makeup.K = color
                makeup.e("makeup_eyeBrow_color", color.a())
            }
        }
    }
}
