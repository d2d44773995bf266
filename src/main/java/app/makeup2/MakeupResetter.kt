/*
 * Clears one makeup group on an a_2 object back to its empty state and then reports which keys
 * changed. The group is picked by the integer given to the constructor. Each branch follows the
 * same order: the intensity field and its key are set to zero, the texture key and its field are
 * set to null, and each color field is set to MakeupManager.zeroColor and pushed through e. Once
 * the writes are done, the dispatcher callback gets the list of keys the branch touched, so the
 * caller can refresh them together.
 */
package app.makeup2

import com.faceunity.core.model.makeup.a_2

/**
 * The type is fixed when the object is built, so one instance always resets the same group; build
 * another instance to reset a different group.
 */
class MakeupResetter(val type: Int) {
    /**
     * The dispatcher is called once per reset with a List<String> of key names, after all writes
     * for the group are done; its return value is ignored. Anything thrown by e, f or the
     * dispatcher propagates to the caller.
     */
    fun reset(makeup: a_2, dispatcher: (Any?) -> Any?) {
        // Going by the key strings, 0 is lip, 1 blusher, 2 eyeLiner, 3 eye, 4 brow, 5 pupil, 6
        // eyelash, 7 foundation and 8 highlight. Any other value, negative or above 8, falls into
        // the shadow branch.
        when (type) {
            0 -> {
                makeup.apply {
                    // The field and the matching key are set to the same zero so the two stay in
                    // step; each pair in this branch follows that pattern.
                    j = 0.0
                    e("makeup_intensity_lip", 0.0)
                    // The texture key gets null and the field t is cleared right after, so both
                    // describe "no texture".
                    f("tex_lip", null)
                    t = null
                    // All three lip color fields get the same zeroColor object, and each is
                    // converted with toValue before it is written to its key.
                    w = MakeupManager.zeroColor
                    e("makeup_lip_color", w!!.toValue())
                    x = MakeupManager.zeroColor
                    e("makeup_lip_color_v2", x!!.toValue())
                    A = MakeupManager.zeroColor
                    e("makeup_lip_color2", A!!.toValue())
                    // Booleans are written to their keys as numbers, so false becomes 0.0.
                    v = false
                    e("is_two_color", 0.0)
                    y = false
                    e("makeup_lip_highlight_enable", 0.0)
                    z = 0.0
                    e("makeup_lip_highlight_strength", 0.0)
                    // This list names every key written above, including tex_lip; if a key is
                    // added to the resets, add it here too or the caller will not be told about
                    // it.
                    dispatcher.invoke(
                        listOf(
                            "makeup_intensity_lip",
                            "tex_lip",
                            "makeup_lip_color",
                            "makeup_lip_color_v2",
                            "makeup_lip_color2",
                            "is_two_color",
                            "makeup_lip_highlight_enable",
                            "makeup_lip_highlight_strength"
                        )
                    )
                }
            }

            // The blusher group has two color keys and no boolean flags, so the dispatcher gets
            // four keys.
            1 -> {
                makeup.apply {
                    p = 0.0
                    e("makeup_intensity_blusher", 0.0)
                    f("tex_blusher", null)
                    Y = null
                    F = MakeupManager.zeroColor
                    e("makeup_blusher_color", F!!.toValue())
                    G = MakeupManager.zeroColor
                    e("makeup_blusher_color2", G!!.toValue())
                    dispatcher.invoke(
                        listOf(
                            "makeup_intensity_blusher",
                            "tex_blusher",
                            "makeup_blusher_color",
                            "makeup_blusher_color2"
                        )
                    )
                }
            }

            // The eyeLiner group resets one intensity, one texture and one color, and reports
            // three keys.
            2 -> {
                makeup.apply {
                    m = 0.0
                    e("makeup_intensity_eyeLiner", 0.0)
                    f("tex_eyeLiner", null)
                    X = null
                    D = MakeupManager.zeroColor
                    e("makeup_eyeLiner_color", D!!.toValue())
                    dispatcher.invoke(
                        listOf(
                            "makeup_intensity_eyeLiner",
                            "tex_eyeLiner",
                            "makeup_eyeLiner_color"
                        )
                    )
                }
            }

            // The eye group clears four texture slots and four colors, so the dispatcher gets nine
            // keys, which is the largest list of any branch.
            3 -> {
                makeup.apply {
                    l = 0.0
                    e("makeup_intensity_eye", 0.0)
                    f("tex_eye", null)
                    R = null
                    f("tex_eye2", null)
                    S = null
                    f("tex_eye3", null)
                    T = null
                    f("tex_eye4", null)
                    U = null
                    M = MakeupManager.zeroColor
                    e("makeup_eye_color", M!!.toValue())
                    N = MakeupManager.zeroColor
                    e("makeup_eye_color2", N!!.toValue())
                    O = MakeupManager.zeroColor
                    e("makeup_eye_color3", O!!.toValue())
                    P = MakeupManager.zeroColor
                    e("makeup_eye_color4", P!!.toValue())
                    dispatcher.invoke(
                        listOf(
                            "makeup_intensity_eye",
                            "tex_eye",
                            "tex_eye2",
                            "tex_eye3",
                            "tex_eye4",
                            "makeup_eye_color",
                            "makeup_eye_color2",
                            "makeup_eye_color3",
                            "makeup_eye_color4",
                        )
                    )
                }
            }

            // The brow texture key is spelled tex_brow while the intensity and color keys use
            // eyeBrow; the list below repeats those exact spellings.
            4 -> {
                makeup.apply {
                    o = 0.0
                    e("makeup_intensity_eyeBrow", 0.0)
                    f("tex_brow", null)
                    Q = null
                    K = MakeupManager.zeroColor
                    e("makeup_eyeBrow_color", K!!.toValue())
                    dispatcher.invoke(
                        listOf(
                            "makeup_intensity_eyeBrow",
                            "tex_brow",
                            "makeup_eyeBrow_color"
                        )
                    )
                }
            }

            // The pupil group follows the same three-key pattern as eyeLiner.
            5 -> {
                makeup.apply {
                    k = 0.0
                    e("makeup_intensity_pupil", 0.0)
                    f("tex_pupil", null)
                    V = null
                    L = MakeupManager.zeroColor
                    e("makeup_pupil_color", L!!.toValue())
                    dispatcher.invoke(
                        listOf(
                            "makeup_intensity_pupil",
                            "tex_pupil",
                            "makeup_pupil_color"
                        )
                    )
                }
            }

            // The texture key uses eyeLash with a capital L, while the intensity and color keys
            // use lowercase eyelash.
            6 -> {
                makeup.apply {
                    n = 0.0
                    e("makeup_intensity_eyelash", 0.0)
                    f("tex_eyeLash", null)
                    W = null
                    E = MakeupManager.zeroColor
                    e("makeup_eyelash_color", E!!.toValue())
                    dispatcher.invoke(
                        listOf(
                            "makeup_intensity_eyelash",
                            "tex_eyeLash",
                            "makeup_eyelash_color"
                        )
                    )
                }
            }

            // The foundation group clears the field a0 as its texture field.
            7 -> {
                makeup.apply {
                    q = 0.0
                    e("makeup_intensity_foundation", 0.0)
                    f("tex_foundation", null)
                    a0 = null
                    H = MakeupManager.zeroColor
                    e("makeup_foundation_color", H!!.toValue())
                    dispatcher.invoke(
                        listOf(
                            "makeup_intensity_foundation",
                            "tex_foundation",
                            "makeup_foundation_color"
                        )
                    )
                }
            }

            // The highlight group clears b0 as its texture field.
            8 -> {
                makeup.apply {
                    r = 0.0
                    e("makeup_intensity_highlight", 0.0)
                    f("tex_highlight", null)
                    b0 = null
                    I = MakeupManager.zeroColor
                    e("makeup_highlight_color", I!!.toValue())
                    dispatcher.invoke(
                        listOf(
                            "makeup_intensity_highlight",
                            "tex_highlight",
                            "makeup_highlight_color"
                        )
                    )
                }
            }

            else -> {
                // This branch is reached for every type not matched above. It clears c0 before
                // calling f, the reverse of the other branches; the result is the same, because
                // neither step reads the other's value.
                makeup.apply {
                    s = 0.0
                    e("makeup_intensity_shadow", 0.0)
                    c0 = null
                    f("tex_shadow", null)
                    J = MakeupManager.zeroColor
                    e("makeup_shadow_color", J!!.toValue())
                    dispatcher.invoke(
                        listOf(
                            "makeup_intensity_shadow",
                            "tex_shadow",
                            "makeup_shadow_color"
                        )
                    )
                }
            }
        }
    }
}
