package net.fenvaro.android.xmlparser.application

import android.app.Application

/**
 * The app's Application, named in the manifest. Others reach it through [getApplication].
 */
open class AbstractApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        application = this
    }

    companion object {
        private var application: AbstractApplication? = null

        @JvmStatic
        fun getApplication(): AbstractApplication? = application
    }
}
