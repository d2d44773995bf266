// Stand-in for the XML parser's internal scanner dispatcher (Xerces, protected API); only
// unreached kinds of app.delegate.TaggedDelegate use it.
package xmlscan

interface Dispatcher {
    /** Scans the next part of the document; false on an error. */
    fun dispatch(): Boolean
}
