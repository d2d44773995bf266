// Stand-in for a makeup tab entry; only kinds of com.fenvaro.camera.makeup.cam.editor.DispatchAdapter that nothing in the app constructs use it.
package model

class MakeupTabEntry(@JvmField val iconRes: Int, @JvmField val title: String, private val newBadge: Boolean) {
    fun hasNewBadge(): Boolean = newBadge
}
