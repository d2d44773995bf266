package effect

/**
 * Kind of a sticker effect bundle, from the sticker's bundle type code (sticker, bs, ar, er, fw, gr,
 * ps, touch) or its sticker class (outline or custom background).
 */
enum class DynamicType {
    NORMAL,
    BACKGROUND,
    ARMASK,
    EXPRESSION,
    FACEWARP,
    GESTURE,
    PORTRAIT_SEGMENTATION,
    TOUCH,
    OUTLINE_BACKGROUND,
    CUSTOM_BACKGROUND
}
