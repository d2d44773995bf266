// Stand-in for the FaceUnity SDK's algorithm modes of a face-beauty property.
package mode

enum class MultiMode {
    MODE1,
    MODE2,
    MODE3
}
