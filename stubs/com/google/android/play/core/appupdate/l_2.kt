// Stand-in for Google Play In-App Updates (com.google.android.play:app-update), not served here;
// reached only from the app-update kinds of androidx.media3.transformer.W_2 and material b_2.
package com.google.android.play.core.appupdate

import android.content.Context

/** The update service connection for the module's context. */
class l_2(@JvmField val context: Context)
