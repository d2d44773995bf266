// Stand-in for Google Play services' App Set ID provider (the package name is the one the code
// imports), reached only from com.google.android.material.internal.b_2.
package com.faceunity.core.faceunity

import appset.AppSetClient

class AppSetIdProvider(@JvmField val client: AppSetClient)
