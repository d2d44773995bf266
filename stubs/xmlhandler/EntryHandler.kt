// Stand-in for the promotion SDK's XML entry handler (not served here), reached only from unconstructed kinds of
// app.support.DataHolder.
package xmlhandler

import org.xml.sax.helpers.DefaultHandler

/** Collects nothing: the promotion lists are not read here. */
class EntryHandler(@JvmField val owner: Any?) : DefaultHandler() {
    @JvmField val entries = ArrayList<Any?>()
}
