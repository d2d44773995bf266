// Stand-in for the Google Mobile Ads SDK's event upload (not served here), reached only from unconstructed kinds of
// app.support.DataHolder.
package adreport

/** Sends nothing: no ad service here. */
class EventUpload(@JvmField val client: Any?, @JvmField val payload: Any?) {
    @JvmField var eventCode = 0

    fun send() {}
}
