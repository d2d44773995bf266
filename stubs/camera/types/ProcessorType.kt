// Stand-in for the FaceUnity SDK's AI processor types; no FaceUnity here.
package camera.types

enum class ProcessorType { FACE_PROCESSOR, HUMAN_PROCESSOR, HAND_GESTURE_PROCESSOR }
