// Stand-in for a media3 internal listener interface (library-internal); only kinds of com.fenvaro.camera.makeup.cam.editor.DispatchAdapter that nothing in the app constructs use it.
package mediaevents

import androidx.media3.common.k0_2

fun interface MediaEventListener {
    fun onMediaEvent(key: k0_2)
}
