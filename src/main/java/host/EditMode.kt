package host

/** What the editor is editing: one image, or several in a collage, poster, free or splicing layout. */
enum class EditMode {
    Single,
    Collage,
    Free,
    Poster,
    Splicing,
    Makeup,
}
