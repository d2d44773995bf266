package net.fenvaro.android.xmlparser.application

import android.app.Application
import androidx.work.Configuration
import com.fenvaro.camera.makeup.app.AppComponent
import config.AppConfigProvider
import dagger.hilt.internal.GeneratedComponentManager

/**
 * The app's Application, named in the manifest. Others reach it through [getApplication]. It
 * holds the app's one component (the dependency graph) and gives WorkManager its configuration.
 */
open class AbstractApplication : Application(), GeneratedComponentManager<Any>, Configuration.Provider,
    AppConfigProvider {

    private val component by lazy { AppComponent(this) }

    override fun generatedComponent(): Any = component

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        application = this
        // The editor module is registered once, before any screen opens it.
        app.startup.StartupProvider.init(this)
        // Its app-wide state too, whose first creation imports the bundled configs into download-db.
        app.EditorApp.create(this, com.bumptech.glide.c_2.b)
        // The sticker shop's settings: a chosen shop item opens the photo picker (a_2.e), not only its download.
        app.shop.ShopManager.init(androidx.work.impl.a_2(0))
        // The promotion lists: the cached ones are read from the files folder, then synced from the server.
        Thread(app.dispatch3.DispatchTask(filesDir.path, 16, this, null)).start()
        // The gallery's manager, which the picker looks for before its AI hook and custom back.
        androidx.sqlite.db.framework.l_2(0).e()
        // The billing and ads manager starts with the app: it follows the VIP state from here on.
        component.inAppBillingAndAdsManagerProvider.get()
        // The app-open ad is asked for as the app comes to the foreground.
        registerActivityLifecycleCallbacks(ads.appopen.AppOpenAdStarter(this))
    }

    /** Ads show to users who are not VIP. */
    fun isAdEnabled(): Boolean =
        !component.inAppBillingAndAdsManagerProvider.get().isAdsRemoved()

    /** Cross-promotion follows the ads: off for VIP users. */
    fun isPromotionEnable(): Boolean = isAdEnabled()

    /**
     * The ad unit ids, kept in the app's native library. Without that library the call throws
     * UnsatisfiedLinkError, which every caller catches and then asks for no ad.
     */
    external fun get(group: Int, key: Int): String

    companion object {
        private var application: AbstractApplication? = null

        @JvmStatic
        fun getApplication(): AbstractApplication? = application
    }
}
