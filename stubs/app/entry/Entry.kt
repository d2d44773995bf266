// Stand-in (library internals), reached only from kinds of the merged class app.media.select.OrderComparator that nothing in the app constructs (the app builds kinds 16 and 17).
package app.entry

open class Entry
