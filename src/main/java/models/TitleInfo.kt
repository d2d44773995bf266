package models

/**
 * A tab of the cutout background panel's title row: [type] 0 lists stencils of [groupName]
 * (hot stencils when [isHot]), 1 shows the colour palette and 2 the background pictures.
 */
class TitleInfo(@JvmField var name: String, @JvmField var type: Int) {
    @JvmField var groupName: String = ""
    @JvmField var isHot: Boolean = false
}
