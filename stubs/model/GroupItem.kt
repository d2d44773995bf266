// Stand-in for an item of the other camera app's grouped list screen. Only kind 12 of
// androidx.datastore.core.z_2, which nothing in this app constructs, reads it: just its key.
package model

open class GroupItem(@JvmField val key: String?)
