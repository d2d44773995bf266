// Stand-ins for Xerces schema internals (an entry whose b is a qualified name: namespace b, local name
// a), reached only from kind 18 of app.sort.SortComparator, which nothing in the app constructs.
package org.apache.xerces.impl.xs

open class C_2(@JvmField val a: String, @JvmField val b: String?)

open class I_2(@JvmField val b: Any?)
