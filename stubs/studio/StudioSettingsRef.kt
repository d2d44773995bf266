// Stand-in for a library's settings value; only a kind of app.bridge.TypedHolder that nothing in the
// app constructs reaches it.
package studio

class StudioSettingsRef
