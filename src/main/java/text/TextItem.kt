package text

/** A text entry of the editor's text list. */
class TextItem
