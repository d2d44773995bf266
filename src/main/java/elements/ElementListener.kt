package elements

/** Told when an element of an editor element list is picked, with its position. */
interface ElementListener {
    fun C(item: ElementItem, position: Int)
}
