// Stand-in for Google Play In-App Updates (com.google.android.play:app-update), not served here;
// reached only from the app-update kinds of androidx.media3.transformer.W_2 and material b_2.
package com.google.android.play.core.appupdate

import android.content.Context

/** The update manager: no Play Store here, so it never reports an update. */
class d_2(@JvmField val context: Context)
