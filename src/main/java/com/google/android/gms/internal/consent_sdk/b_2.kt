package com.google.android.gms.internal.consent_sdk

/** Holds the object [b] that the user of kind [a] works on (kind 10: a makeup row's selection mask view). */
class b_2(@JvmField val b: Any?, @JvmField val a: Int)
