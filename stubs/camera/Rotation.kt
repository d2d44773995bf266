// Stand-in for the FaceUnity camera rotations (the SDK is not served); only kinds of app.adapter.MultiAdapter that nothing in the app constructs reach it.
package camera

enum class Rotation {
    CCROT0,
    CCROT90,
    CCROT180,
    CCROT270,
    CCROT90_FLIPHORIZONTAL,
}
