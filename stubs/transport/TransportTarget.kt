// Stand-in for Firebase transport's backend/priority pair (no Firebase here); only kinds of com.fenvaro.camera.makeup.cam.editor.DispatchAdapter that nothing in the app constructs use it.
package transport

class TransportTarget(val backendName: String)
