// Stand-in for Material's package-private clear-text end-icon delegate (its icon view is d),
// reached only from kind 9 of app.animation.AnimationUpdateListener (nothing in the app
// constructs that kind).
package com.google.android.material.textfield

import android.view.View

open class l_2(@JvmField val d: View)
