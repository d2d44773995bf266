// Stand-in for the FaceUnity SDK's input modes; no FaceUnity here.
package camera.types

enum class InputMode { IMAGE, VIDEO }
