package config

/** Which editor an EditorView serves; the cutout background panel sets [Cutout]. */
enum class EditorType {
    Normal,
    Cutout,
}
