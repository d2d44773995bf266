// Stand-in for a Google Mobile Ads overlay view (no ads SDK here): a view with an inner view that
// is disabled while an animation runs; reached only from kind 3 of the merged
// app.sticker.ui.TaggedAnimatorListener, which nothing in the app constructs.
package com.google.android.gms.ads.internal.overlay

import android.content.Context
import android.view.View
import android.widget.FrameLayout

open class zzu(context: Context, @JvmField val a: View) : FrameLayout(context)
