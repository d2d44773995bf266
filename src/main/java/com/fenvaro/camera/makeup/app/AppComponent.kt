package com.fenvaro.camera.makeup.app

import android.app.Application
import androidx.fragment.app.Fragment
import com.fenvaro.camera.makeup.app.callbacks.AppCallback
import com.fenvaro.camera.makeup.app.callbacks.UiCallback
import com.fenvaro.camera.makeup.cam.editor.EditorActivityInjector
import com.fenvaro.camera.makeup.cam.editor.EditorFragmentInjector
import com.fenvaro.camera.makeup.cam.subfragments.SubMenuFragmentInjector
import com.fenvaro.camera.makeup.sdk.MakeupSdk
import com.fenvaro.camera.makeup.sticker.StickerFragmentInjector
import com.fenvaro.camera.makeup.sticker.StickerListFragmentInjector
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.internal.DoubleCheck
import javax.inject.Provider

/*
 * The app's dependency graph, written by hand in the form of Hilt's generated components (no
 * annotation processing runs in this build). The Application holds the one AppComponent;
 * an activity that hosts Hilt fragments hands out an AppComponentImpl, which builds a
 * FragmentComponentImpl for each fragment; the fragments' bases cast that to their injector.
 */

/** The app-wide objects, each made once: the singleton component. */
class AppComponent(@JvmField val application: Application) :
    FragmentGetContextFix.FragmentGetContextFixEntryPoint {

    @JvmField
    val inAppBillingAndAdsManagerProvider: Provider<InAppBillingAndAdsManager> =
        DoubleCheck.provider(Provider { InAppBillingAndAdsManager(application) })

    @JvmField
    val billingManagerProvider: Provider<InAppBillingAndAdsManager> = inAppBillingAndAdsManagerProvider

    @JvmField
    val appCallbackProvider: Provider<AppCallback> = DoubleCheck.provider(Provider { AppCallback() })

    @JvmField
    val uiCallbackProvider: Provider<UiCallback> = Provider { appCallbackProvider.get() }

    @JvmField
    val makeupSdkProvider: Provider<MakeupSdk> = DoubleCheck.provider(Provider { MakeupSdk(application) })

    override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()
}

/** One per Hilt fragment; it is every fragment injector. */
class FragmentComponentImpl(@JvmField val appComponent: AppComponent) :
    FragmentComponent,
    HomeFragmentInjector,
    EditorActivityInjector,
    EditorFragmentInjector,
    SubMenuFragmentInjector,
    StickerListFragmentInjector,
    StickerFragmentInjector,
    app.melrivan.MelriVanLoadFragmentInjector,
    app.melrivan.ResultFragmentInjector

/** The component of an activity that hosts Hilt fragments. */
class AppComponentImpl(@JvmField val appComponent: AppComponent) :
    FragmentComponentManager.FragmentComponentBuilderEntryPoint {

    override fun fragmentComponentBuilder(): FragmentComponentBuilder = object : FragmentComponentBuilder {
        override fun fragment(fragment: Fragment): FragmentComponentBuilder = this

        override fun build(): FragmentComponent = FragmentComponentImpl(appComponent)
    }
}
