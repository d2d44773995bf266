// Stand-in for the ads SDK's overlay error, reached only from an unconstructed kind of
// app.media.ImagePrintHelper; no ads SDK here.
package adoverlay

class OverlayException(message: String) : Exception(message)
