package app.camera.gesture

/**
 * The pass an editor element is built for: Icon (a thumbnail), Preview (shown while editing),
 * Final (the saved full-size render), Extend (extra elements a layer adds to another's output).
 */
enum class DeserializeContext {
    Icon,
    Preview,
    Final,
    Extend,
}
