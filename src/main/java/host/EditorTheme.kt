package host

/** The editor's colour style: the default dark one or the white one. */
enum class EditorTheme {
    DEFAULT,
    WHITE,
}
