// Stand-in for the presenter step of an EGL view host, reached only from kind 22 of
// androidx.media3.exoplayer.w_2.
package display

class PresentTarget {
    @JvmField var presenter: Any? = null
    @JvmField var container: Any? = null
    @JvmField var spec: Any? = null
}
