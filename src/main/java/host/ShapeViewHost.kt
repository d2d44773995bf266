package host

/** Takes the lifted shape window away once its fade-out animation ends. */
interface ShapeViewHost {
    fun hideShapeView()
}
