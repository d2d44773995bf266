package receivers

/** Receives each new list a flow emits (z_2 kinds 3-5), as a list adapter does. */
interface PrimaryListReceiver {
    fun submitList(list: List<Any?>?)
}
