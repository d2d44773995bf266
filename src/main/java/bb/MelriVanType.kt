package bb

/**
 * What a VIP sale badge shows: no sale (the default image), or a sale with a title and, while
 * isCountdown, the time left until endTime.
 */
sealed class MelriVanType {
    object NoSale : MelriVanType()
}

class CountdownState(
    private val titleText: CharSequence,
    val isCountdown: Boolean,
    val endTime: Long?,
) : MelriVanType() {
    fun title(): CharSequence = titleText
}
