// Stand-in for WorkManager's internal removal request (library-internal); only kinds of com.fenvaro.camera.makeup.cam.editor.DispatchAdapter that nothing in the app constructs use it.
package workrequest

class RemoveRequest(@JvmField val id: Any?)
