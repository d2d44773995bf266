package feature

/** The AI photo styles that the home screen offers. */
enum class AiFeature {
    THREE_D_CARTOON,
    HAND_DRAWN,
    SKETCH,
    ART_STYLE,
    AI_SKETCH,
    COLORIZE,
    FACE_STUDIO,
}
