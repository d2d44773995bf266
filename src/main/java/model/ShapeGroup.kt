package model

/** A named group of cutout shapes, shown as one title of the cutout panel's shape row. */
class ShapeGroup {
    @JvmField var name: String? = null
    /** Position of the group's first shape in the shape row. */
    @JvmField var startPosition: Int = 0
    @JvmField var scrollPosition: Int = 0
    @JvmField val items: ArrayList<shapes.ShapeGroup> = ArrayList()
}
