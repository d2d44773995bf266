package model

/** A named group of cutout shapes, shown as one title of the cutout panel's shape row. */
class ShapeGroup {
    @JvmField var name: String? = null
    @JvmField val items: ArrayList<shapes.ShapeGroup> = ArrayList()
}
