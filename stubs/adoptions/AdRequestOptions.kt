// Stand-in for the photo editor's ad request handle (no ads SDK here); only kinds of com.fenvaro.camera.makeup.cam.editor.DispatchAdapter that nothing in the app constructs use it.
package adoptions

interface AdRequestOptions {
    fun release()
}
