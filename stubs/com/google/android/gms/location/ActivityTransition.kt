// Stand-in for Play services location's ActivityTransition (activity type a, transition type b), reached
// only from kind 20 of app.sort.SortComparator, which nothing in the app constructs.
package com.google.android.gms.location

open class ActivityTransition(@JvmField val a: Int, @JvmField val b: Int)
