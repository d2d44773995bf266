package receivers

/** Receives each new list a flow emits (z_2 kinds 3-5), as a list adapter does. */
interface TertiaryListReceiver {
    fun submitList(list: List<Any?>?)
}
