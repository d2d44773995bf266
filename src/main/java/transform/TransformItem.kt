package transform

/** One progress tool of a tool strip: its title and icon resources and its current value (0-100). */
class TransformItem(
    @JvmField var titleRes: Int,
    @JvmField var iconRes: Int,
    @JvmField var value: Int = 0,
)
