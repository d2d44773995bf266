// Stand-in for the FaceUnity SDK's model-ready callback task: the render kit stand-in runs it
// once a makeup model is attached.
package com.faceunity.core.faceunity

class e_2(private val task: Runnable) : Runnable {
    override fun run() {
        task.run()
    }
}
