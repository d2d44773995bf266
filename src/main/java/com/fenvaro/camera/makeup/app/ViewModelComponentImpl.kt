package com.fenvaro.camera.makeup.app

import androidx.lifecycle.ViewModel
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import javax.inject.Provider

/**
 * The view-model component of an activity's retained component (read by viewmodel.factory.ViewModelFactory's
 * assisted mode, which nothing constructs). The app's graph binds no Hilt view models (AppComponent
 * passes an empty map), so every provider is unbound (null) and both maps are empty.
 */
class ViewModelComponentImpl(
    @JvmField val appComponentImpl: AppComponentImpl,
    @JvmField val retainedComponentImpl: RetainedComponentImpl,
) : ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint {
    @JvmField val firstCommonUiProvider: Provider<ViewModel>? = null
    @JvmField val secondCommonUiProvider: Provider<ViewModel>? = null
    @JvmField val thirdCommonUiProvider: Provider<ViewModel>? = null
    @JvmField val firstCamBaseProvider: Provider<ViewModel>? = null
    @JvmField val secondCamBaseProvider: Provider<ViewModel>? = null
    @JvmField val firstEditorProvider: Provider<ViewModel>? = null
    @JvmField val secondEditorProvider: Provider<ViewModel>? = null
    @JvmField val appViewModelProvider: Provider<ViewModel>? = null

    override fun getHiltViewModelMap(): Map<Class<*>, Provider<ViewModel>> = emptyMap()

    override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = emptyMap()
}
