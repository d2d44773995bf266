// Stand-in for the FaceUnity SDK's output modes; no FaceUnity here.
package camera.types

enum class OutputMode { IMAGE, VIDEO }
