// Stand-in for a render library's helper; only a kind of app.bridge.TypedHolder that nothing in the
// app constructs reaches it.
package helpers

class RenderHelper
