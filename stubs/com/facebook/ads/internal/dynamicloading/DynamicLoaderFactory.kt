// Stand-in for the Audience Network ads SDK's loader (not served here), reached only from kind 8 of
// app.dispatch4.TaskDispatcher, which nothing in the app constructs.
package com.facebook.ads.internal.dynamicloading

import android.content.Context
import android.view.View
import com.facebook.ads.MediaView

object DynamicLoaderFactory {
    class Loader {
        fun createMediaViewApi(): MediaView.MediaViewApi = object : MediaView.MediaViewApi {
            override fun initialize(params: MediaView.ConstructorParams, view: View) {}
        }
    }

    @JvmStatic
    fun makeLoader(context: Context): Loader = Loader()
}
