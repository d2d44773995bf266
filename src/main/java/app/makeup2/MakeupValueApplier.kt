/*
 * Applies one incoming value to one makeup setting on an a_2 object, with the setting picked by
 * the constructor's type. Each branch converts the untyped value to the kind its setting holds (a
 * color, a Double intensity, an Int blend type, a flag or a bundle reference), stores it in a
 * field and writes the same value to its key with e. When the value is missing or of an unhandled
 * type, a branch stores a default (zeroColor, 0.0, 0 or false) instead of failing, except for the
 * two flag branches that cast directly. Unlike MakeupResetter, this class calls no dispatcher, so
 * telling anyone about the change is left to the caller.
 */
package app.makeup2

import app.util.misc.AppHelper
import com.faceunity.core.model.makeup.a_2
import model.BundleRef

/**
 * One instance always drives a single setting; the type says which one, and any value outside 0 to
 * 25 selects the lip texture branch.
 */
class MakeupValueApplier(val type: Int) : MakeupSetter {
    /**
     * The type of value that is accepted depends on the branch; the comments on the branches below
     * give the conversion rules.
     */
    override fun apply(makeup: a_2, value: Any?) {
        when (type) {
            0 -> {
                makeup.apply {
                    // A null value resets the pupil color to zeroColor; any non-null value goes
                    // through AppHelper.toColor. The color branches 1, 2, 4 and 5 follow the same
                    // rule.
                    L = value?.let { AppHelper.toColor(it) } ?: MakeupManager.zeroColor
                    e("makeup_pupil_color", L!!.toValue())
                }
            }

            1 -> {
                makeup.apply {
                    M = value?.let { AppHelper.toColor(it) } ?: MakeupManager.zeroColor
                    e("makeup_eye_color", M!!.toValue())
                }
            }

            2 -> {
                makeup.apply {
                    N = value?.let { AppHelper.toColor(it) } ?: MakeupManager.zeroColor
                    e("makeup_eye_color2", N!!.toValue())
                }
            }

            3 -> {
                makeup.apply {
                    // Only Float and Double count as intensities. A Float is widened, so 0.5f
                    // becomes 0.5, while an Int such as 1, or null, becomes 0.0. Every other
                    // intensity branch uses the same rule.
                    o = when (value) {
                        is Float -> (value as Float).toDouble()
                        is Double -> (value as Double)
                        else -> 0.0
                    }
                    e("makeup_intensity_eyeBrow", o!!)
                }
            }

            4 -> {
                makeup.apply {
                    O = value?.let { AppHelper.toColor(it) } ?: MakeupManager.zeroColor
                    e("makeup_eye_color3", O!!.toValue())
                }
            }

            5 -> {
                makeup.apply {
                    P = value?.let { AppHelper.toColor(it) } ?: MakeupManager.zeroColor
                    e("makeup_eye_color4", P!!.toValue())
                }
            }

            6 -> {
                makeup.apply {
                    // Blend types accept only Int. A Double such as 2.0 falls to the else branch
                    // and is stored as 0, and so is null.
                    d0 = when (value) {
                        is Int -> (value as Int)
                        else -> 0
                    }
                    e("blend_type_tex_eye", d0!!)
                }
            }

            7 -> {
                makeup.apply {
                    e0 = when (value) {
                        is Int -> (value as Int)
                        else -> 0
                    }
                    e("blend_type_tex_eye2", e0!!)
                }
            }

            8 -> {
                makeup.apply {
                    // The value must be null or a Boolean, since any other type makes the cast
                    // throw. The flag is written to the key as 1.0 or 0.0.
                    B = if (value != null) value as Boolean else false
                    e("brow_warp", if (B!!) 1.0 else 0.0)
                }
            }

            9 -> {
                makeup.apply {
                    f0 = when (value) {
                        is Int -> (value as Int)
                        else -> 0
                    }
                    e("blend_type_tex_eye3", f0!!)
                }
            }

            10 -> {
                makeup.apply {
                    g0 = when (value) {
                        is Int -> (value as Int)
                        else -> 0
                    }
                    e("blend_type_tex_eye4", g0!!)
                }
            }

            11 -> {
                makeup.apply {
                    h0 = when (value) {
                        is Int -> (value as Int)
                        else -> 0
                    }
                    e("blend_type_tex_eyeLash", h0!!)
                }
            }

            12 -> {
                makeup.apply {
                    i0 = when (value) {
                        is Int -> (value as Int)
                        else -> 0
                    }
                    e("blend_type_tex_eyeLiner", i0!!)
                }
            }

            13 -> {
                makeup.apply {
                    j0 = when (value) {
                        is Int -> (value as Int)
                        else -> 0
                    }
                    e("blend_type_tex_blusher", j0!!)
                }
            }

            14 -> {
                makeup.apply {
                    l = when (value) {
                        is Float -> (value as Float).toDouble()
                        is Double -> (value as Double)
                        else -> 0.0
                    }
                    e("makeup_intensity_eye", l!!)
                }
            }

            15 -> {
                makeup.apply {
                    k0 = when (value) {
                        is Int -> (value as Int)
                        else -> 0
                    }
                    e("blend_type_tex_blusher2", k0!!)
                }
            }

            16 -> {
                makeup.apply {
                    l0 = when (value) {
                        is Int -> (value as Int)
                        else -> 0
                    }
                    e("blend_type_tex_pupil", l0!!)
                }
            }

            17 -> {
                makeup.apply {
                    // The value must be null or a Double, because a Float or Int makes the cast
                    // throw. Only exactly 1.0 sets the flag, so 0.999 gives false and writes 0.0.
                    i = value != null && (value as Double) == 1.0
                    e("machine_level", if (i!!) 1.0 else 0.0)
                }
            }

            18 -> {
                makeup.apply {
                    n = when (value) {
                        is Float -> (value as Float).toDouble()
                        is Double -> (value as Double)
                        else -> 0.0
                    }
                    e("makeup_intensity_eyelash", n!!)
                }
            }

            19 -> {
                makeup.apply {
                    // This branch also accepts a Double, which is truncated toward zero, so 2.7
                    // becomes 2. Anything else, including null, becomes 0.
                    C = when (value) {
                        is Int -> (value as Int)
                        is Double -> (value as Double).toInt()
                        else -> 0
                    }
                    e("brow_warp_type", C!!)
                }
            }

            20 -> {
                makeup.apply {
                    // This intensity goes to the general makeup_intensity key rather than to a
                    // single group's key.
                    h = when (value) {
                        is Float -> (value as Float).toDouble()
                        is Double -> (value as Double)
                        else -> 0.0
                    }
                    e("makeup_intensity", h!!)
                }
            }

            21 -> {
                makeup.apply {
                    j = when (value) {
                        is Float -> (value as Float).toDouble()
                        is Double -> (value as Double)
                        else -> 0.0
                    }
                    e("makeup_intensity_lip", j!!)
                }
            }

            22 -> {
                makeup.apply {
                    m = when (value) {
                        is Float -> (value as Float).toDouble()
                        is Double -> (value as Double)
                        else -> 0.0
                    }
                    e("makeup_intensity_eyeLiner", m!!)
                }
            }

            23 -> {
                makeup.apply {
                    q = when (value) {
                        is Float -> (value as Float).toDouble()
                        is Double -> (value as Double)
                        else -> 0.0
                    }
                    e("makeup_intensity_foundation", q!!)
                }
            }

            24 -> {
                makeup.apply {
                    r = when (value) {
                        is Float -> (value as Float).toDouble()
                        is Double -> (value as Double)
                        else -> 0.0
                    }
                    e("makeup_intensity_highlight", r!!)
                }
            }

            25 -> {
                makeup.apply {
                    s = when (value) {
                        is Float -> (value as Float).toDouble()
                        is Double -> (value as Double)
                        else -> 0.0
                    }
                    e("makeup_intensity_shadow", s!!)
                }
            }

            else -> { // tex
                makeup.apply {
                    // Only a String ending in ".bundle" becomes a BundleRef. For example,
                    // "lip_red.bundle" is kept, while "lip_red.png", a non-String or null gives
                    // null, which clears the lip texture.
                    val bundle = when (value) {
                        is String -> {
                            if (value.endsWith(".bundle")) {
                                BundleRef(value)
                            } else {
                                null
                            }
                        }

                        else -> null
                    }
                    // The same bundle object is passed to f and then stored in t, so the field and
                    // the key refer to one reference.
                    f("tex_lip", bundle)
                    t = bundle
                }
            }
        }
    }
}
