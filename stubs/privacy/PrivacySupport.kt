// Stand-in for the other gallery app's private-folder support check; only kinds of com.fenvaro.camera.makeup.cam.editor.DispatchAdapter that nothing in the app constructs use it.
package privacy

object PrivacySupport {
    @JvmStatic
    fun isAvailable(): Boolean = false
}
