// Stand-in for Firebase Sessions' event encoder (no Firebase here); only kinds of com.fenvaro.camera.makeup.cam.editor.DispatchAdapter that nothing in the app constructs use it.
package com.google.firebase.sessions

class T_2 {
    fun W(event: S_2): String = ""

    companion object {
        @JvmField val b = T_2()
    }
}
