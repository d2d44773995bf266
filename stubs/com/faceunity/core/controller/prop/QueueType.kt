// Stand-in for the FaceUnity SDK's prop queue operation kinds (no FaceUnity SDK here).
package com.faceunity.core.controller.prop

enum class QueueType { ADD, REMOVE, REPLACE, UNIT }
