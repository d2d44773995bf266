// Stand-in for androidx.webkit's WebMessagePortCompat (not served); only a kind of
// app.bridge.TypedHolder that nothing in the app constructs reaches it.
package ports

import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface

class PortHolder(@JvmField val kind: Int, flag: Boolean) {
    @JvmField
    var port: WebMessagePortBoundaryInterface? = null
}
