// Stand-in for the Audience Network ads SDK's MediaView (not served here), reached only from kind 8 of
// app.dispatch4.TaskDispatcher, which nothing in the app constructs.
package com.facebook.ads

import android.content.Context
import android.view.View
import android.widget.FrameLayout

/** A media view that shows no ad. */
class MediaView(context: Context) : FrameLayout(context) {
    class ConstructorParams(@JvmField val context: Context)

    interface MediaViewApi {
        fun initialize(params: ConstructorParams, view: View)
    }

    @JvmField var mAdComponentViewApi: Any? = null
    lateinit var mMediaViewApi: MediaViewApi
    @JvmField val mConstructorParams = ConstructorParams(context)

    fun attachAdComponentViewApi(api: Any?) {
        mAdComponentViewApi = api
    }
}
