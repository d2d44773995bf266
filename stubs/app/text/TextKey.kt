// Stand-in for a key ordered by its string form, reached only from kind 17 of app.sort.SortComparator,
// which nothing in the app constructs.
package app.text

open class TextKey(@JvmField val text: String) {
    override fun toString(): String = text
}
