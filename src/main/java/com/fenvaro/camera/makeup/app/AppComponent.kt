/*
 * Builds the app's object graph in the shape Hilt's generated components take. A chain of builders
 * leads down from the singleton: retainedComponentBuilder gives a RetainedComponentImpl, that
 * gives an AppComponentImpl per activity, and that gives a FragmentComponentImpl per fragment.
 * Every builder ignores the holder, activity or fragment it is handed, so each component below
 * keeps a reference only to the one AppComponent and reads shared objects through its providers.
 * The providers make each app-wide object lazily, on first get().
 */
package com.fenvaro.camera.makeup.app

import android.app.Activity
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
import dagger.hilt.android.ActivityRetainedLifecycle
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponent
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
    GeneratedComponent,
    FragmentGetContextFix.FragmentGetContextFixEntryPoint,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint {

    /**
     * Each call returns a fresh builder, and each build() makes a new RetainedComponentImpl that
     * shares this AppComponent.
     */
    override fun retainedComponentBuilder(): ActivityRetainedComponentBuilder = object : ActivityRetainedComponentBuilder {
        // The saved-state holder is dropped because nothing in this graph reads it; returning the
        // builder itself keeps the builder-style calls chainable.
        override fun savedStateHandleHolder(holder: SavedStateHandleHolder): ActivityRetainedComponentBuilder = this

        // this@AppComponent is needed here because a bare this inside the object expression would
        // be the builder.
        override fun build(): ActivityRetainedComponent = RetainedComponentImpl(this@AppComponent)
    }

    /**
     * DoubleCheck.provider memoizes. The first get() constructs the manager with the application,
     * and every later get(), from any thread, returns that same instance.
     */
    @JvmField
    val inAppBillingAndAdsManagerProvider: Provider<InAppBillingAndAdsManager> =
        DoubleCheck.provider(Provider { InAppBillingAndAdsManager(application) })

    /**
     * This is an alias of the same memoized provider, so billing lookups and ads lookups both
     * reach the one manager.
     */
    @JvmField
    val billingManagerProvider: Provider<InAppBillingAndAdsManager> = inAppBillingAndAdsManagerProvider

    /**
     * This provider is memoized as well, so the app holds exactly one AppCallback.
     */
    @JvmField
    val appCallbackProvider: Provider<AppCallback> = DoubleCheck.provider(Provider { AppCallback() })

    /**
     * No DoubleCheck is needed here because it delegates to the memoized appCallbackProvider, so a
     * UiCallback request yields the single AppCallback.
     */
    @JvmField
    val uiCallbackProvider: Provider<UiCallback> = Provider { appCallbackProvider.get() }

    /**
     * The MakeupSdk is built from the application on first request and shared afterwards.
     */
    @JvmField
    val makeupSdkProvider: Provider<MakeupSdk> = DoubleCheck.provider(Provider { MakeupSdk(application) })

    /**
     * An empty set means no binding supplies the flag, so Hilt keeps its default behaviour for the
     * fragment context fix.
     */
    override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()

    /** No view model of the app is a Hilt view model: every one comes from the default factory. */
    fun viewModelFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
        DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(emptyMap(), object : ViewModelComponentBuilder {
            // The handle and the lifecycle are ignored. With the empty map above, no Hilt view
            // model is ever created through this builder.
            override fun savedStateHandle(handle: androidx.lifecycle.SavedStateHandle): ViewModelComponentBuilder = this
            override fun viewModelLifecycle(lifecycle: dagger.hilt.android.ViewModelLifecycle): ViewModelComponentBuilder = this
            // The built component is empty and exposes nothing.
            override fun build(): ViewModelComponent = object : ViewModelComponent {}
        })
}

/** One per Hilt fragment; it is every fragment injector. */
class FragmentComponentImpl(@JvmField val appComponent: AppComponent) :
    GeneratedComponent,
    FragmentComponent,
    HomeFragmentInjector,
    EditorActivityInjector,
    EditorFragmentInjector,
    SubMenuFragmentInjector,
    StickerListFragmentInjector,
    StickerFragmentInjector,
    app.melrivan.MelriVanLoadFragmentInjector,
    app.melrivan.ResultFragmentInjector,
    DefaultViewModelFactories.FragmentEntryPoint {

    /**
     * Each call creates a new factory through newInstance; nothing is cached between calls.
     */
    override fun getHiltInternalFactoryFactory() = appComponent.viewModelFactoryFactory()
}

/** Lives as long as an activity across configuration changes; it builds the activity's component. */
class RetainedComponentImpl(private val appComponent: AppComponent) :
    GeneratedComponent,
    ActivityRetainedComponent,
    ActivityComponentManager.ActivityComponentBuilderEntryPoint,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {

    /**
     * There is one lifecycle per retained component, so it survives configuration changes together
     * with that component.
     */
    private val lifecycle = RetainedLifecycleImpl()

    override fun getActivityRetainedLifecycle(): ActivityRetainedLifecycle = lifecycle

    /**
     * The activity handed to activity() is discarded.
     */
    override fun activityComponentBuilder(): ActivityComponentBuilder = object : ActivityComponentBuilder {
        override fun activity(activity: Activity): ActivityComponentBuilder = this

        // Each build makes a new AppComponentImpl over the same AppComponent.
        override fun build(): ActivityComponent = AppComponentImpl(appComponent)
    }
}

/** The component of an activity that hosts Hilt fragments. */
class AppComponentImpl(@JvmField val appComponent: AppComponent) :
    GeneratedComponent,
    ActivityComponent,
    FragmentComponentManager.FragmentComponentBuilderEntryPoint,
    DefaultViewModelFactories.ActivityEntryPoint {

    /**
     * It uses the same view-model factory source as the fragments, so activity-scoped and
     * fragment-scoped view models come from the default factory alike.
     */
    override fun getHiltInternalFactoryFactory() = appComponent.viewModelFactoryFactory()

    override fun fragmentComponentBuilder(): FragmentComponentBuilder = object : FragmentComponentBuilder {
        override fun fragment(fragment: Fragment): FragmentComponentBuilder = this

        // The fragment component gets the AppComponent, not this activity component, so a fragment
        // reaches only app-wide objects.
        override fun build(): FragmentComponent = FragmentComponentImpl(appComponent)
    }
}
