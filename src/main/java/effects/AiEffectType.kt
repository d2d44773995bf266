package effects

import com.fenvaro.camera.makeup.R

/**
 * The AI photo effects; the name travels as the "key_ai_effect_type" extra and strRes is the
 * effect's title.
 */
enum class AiEffectType(val strRes: Int) {
    THREE_D(R.string.ai_effect_three_d),
    HAND_DRAW(R.string.ai_effect_hand_draw),
    SKETCH(R.string.ai_effect_sketch),
    ART(R.string.ai_effect_art),
    FACE(R.string.ai_effect_face),
    CARTOON(R.string.ai_effect_cartoon),
    SUPER_RESOLUTION(R.string.ai_effect_super_resolution),
}
