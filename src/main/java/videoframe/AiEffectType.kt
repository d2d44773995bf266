package videoframe

/** Told the frame strip's item width once it is known, with the number of frames. */
interface AiEffectType {
    fun onItemWidthChanged(count: Int, itemWidth: Int)
}
