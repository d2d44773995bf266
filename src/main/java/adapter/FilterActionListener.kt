package adapter

/** Told which filter category was tapped. */
interface FilterActionListener {
    fun onCategorySelected(position: Int)
}
