// Stand-in for the filter picker's item kinds; only the makeup-panel filter picker (cam.preview.FilterAdapter/FilterViewHolder), which nothing in the app constructs, uses it.
package model

enum class FilterKind { NONE, NORMAL, KEEP }
