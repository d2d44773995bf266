// Stand-in for a library-internal queued event; only kinds of com.fenvaro.camera.makeup.cam.editor.DispatchAdapter that nothing in the app constructs use it.
package events

class QueuedEvent
