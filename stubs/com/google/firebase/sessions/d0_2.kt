// Stand-in for Firebase Sessions internals (no Firebase here), reached only from kind 17 of
// androidx.datastore.core.z_2.
package com.google.firebase.sessions

enum class d0_2 { GENERAL }
