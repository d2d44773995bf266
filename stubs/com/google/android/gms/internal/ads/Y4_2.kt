// Stand-in for a Google Mobile Ads internal (no ads SDK here): the ad-data processing error.
// Reached only from kind 2 of the merged app.sticker.ui.EditorAsyncTask (never constructed).
package com.google.android.gms.internal.ads

class Y4_2(message: String? = null) : Exception(message)
