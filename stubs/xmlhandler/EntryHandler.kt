// Stand-in for the promotion SDK's XML entry handler (not served here), reached from app.support.DataHolder's
// parseXml (the gift lists that DispatchTask kind 16, ConfigSyncTask and GiftLoadTask read).
package xmlhandler

import giftdata.GiftItem
import org.xml.sax.Attributes
import org.xml.sax.helpers.DefaultHandler

/** Collects each element that names a package as a gift (its package, name and icon attributes). */
class EntryHandler(@JvmField val owner: Any?) : DefaultHandler() {
    @JvmField val entries = ArrayList<Any?>()

    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes) {
        val packageName = attributes.getValue("package") ?: return
        entries.add(GiftItem(packageName, attributes.getValue("name"), attributes.getValue("icon")))
    }
}
