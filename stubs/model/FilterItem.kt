// Stand-in for a filter picker item; only the makeup-panel filter picker (cam.preview.FilterAdapter/FilterViewHolder), which nothing in the app constructs, uses it.
package model

class FilterItem(@JvmField val imageRes: Int, @JvmField val iconRes: Int, @JvmField val kind: FilterKind)
