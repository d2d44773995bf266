// Stand-in for a render library's EGL core adapter; only a kind of app.bridge.TypedHolder that
// nothing in the app constructs reaches it.
package egl

class EglCoreRef
