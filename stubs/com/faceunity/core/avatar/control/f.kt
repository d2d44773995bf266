// Stand-in for the FaceUnity SDK's avatar control task (not served here), reached only from kind 9 of
// app.dispatch4.TaskDispatcher, which nothing in the app constructs.
package com.faceunity.core.avatar.control

fun interface f {
    fun invoke()
}
