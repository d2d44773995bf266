// Stand-in for Firebase's ComponentRegistrar (no Firebase here); only unreached parts of app.util.misc.AppHelper (an R8-merged object the app reaches only through toColor) use it.
package com.google.firebase.components

import components.ComponentSpec

interface ComponentRegistrar {
    fun getComponents(): List<ComponentSpec<*>>
}
