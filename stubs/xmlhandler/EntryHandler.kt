// Stand-in for the promotion SDK's XML entry handler (not served here), reached from app.support.DataHolder's
// parseXml (the gift list that GiftLoadTask reads).
package xmlhandler

import org.xml.sax.Attributes
import org.xml.sax.helpers.DefaultHandler

/** Collects each element that names a package as a map of its attributes (package, name, icon). */
class EntryHandler(@JvmField val owner: Any?) : DefaultHandler() {
    @JvmField val entries = ArrayList<Any?>()

    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes) {
        if (attributes.getValue("package") == null) return
        entries.add(HashMap<String, String>().apply { for (i in 0 until attributes.length) put(attributes.getQName(i), attributes.getValue(i)) })
    }
}
