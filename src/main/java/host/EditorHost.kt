package host

/** Implemented by the activity that hosts the editor panels (PhotoEditorActivity). */
interface EditorHost
