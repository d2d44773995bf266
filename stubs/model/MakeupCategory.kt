// Stand-in for a screen of the makeup editor; only androidx.work.impl.constraints.m_2 kinds 1-9,
// which nothing in this app constructs, use it: just the members they call.
package model

class MakeupCategory {
    class Entry(@JvmField val id: String?)

    @JvmField var type: String? = null
    @JvmField var selectedSticker: Entry? = null
    @JvmField var stickers: List<Entry> = emptyList()
    @JvmField var selectedItem: Entry? = null
    @JvmField var items: List<Entry>? = null
}
