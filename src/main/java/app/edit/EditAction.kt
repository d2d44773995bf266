package app.edit

/** The kind of one edit in the history. */
enum class EditAction {
    ORIGIN,
    CUTOUT,
    CROP,
    FILTERS,
    TUNE,
    CURVES,
    VIGNETTE,
    MOSAIC,
    SMOOTH_HAND,
    BLUR_HAND,
    DOUBLE_EXPOSURE,
    SMOOTH,
}
