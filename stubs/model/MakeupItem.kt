// Stand-in for an item, category or option of the other camera app's makeup slide screen. Only
// kinds 14 and 15 of androidx.datastore.core.z_2, which nothing in this app constructs, read it:
// just the members they call.
package model

open class MakeupItem(@JvmField val id: String?, @JvmField val categoryId: String?) {
    @JvmField
    var options: List<MakeupItem> = emptyList()

    @JvmField
    var selectedOption: MakeupItem? = null

    @JvmField
    var items: List<MakeupItem> = emptyList()

    fun hasOptions(): Boolean = options.isNotEmpty()
}
