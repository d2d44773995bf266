// Stand-in for the presenter step of an EGL view host, reached only from kind 22 of
// androidx.media3.exoplayer.w_2.
package display

class ContentSpec
