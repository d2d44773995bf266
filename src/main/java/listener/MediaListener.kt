package listener

/** A listener slot the media repository registers with its sorters; [type] names the list it stands for. */
class MediaListener(@JvmField val type: Int)
