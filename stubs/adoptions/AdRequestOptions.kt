// Stand-in for the photo editor's ad request handle (no ads SDK here): PhotoEditorActivity holds one (null: no ad is requested) and only unconstructed kinds of com.fenvaro.camera.makeup.cam.editor.DispatchAdapter release it.
package adoptions

interface AdRequestOptions {
    fun release()
}
