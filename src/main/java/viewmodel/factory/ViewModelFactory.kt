/*
 * Creates ViewModels in one of three ways chosen by mode, and data holds a different kind of
 * object for each. MODE_ASSISTED_INJECT builds a ViewModelComponentImpl from the p_2 in data,
 * looks up a provider by the requested class name and ties the ViewModel's clearing to a retained
 * lifecycle. MODE_DEFAULT searches the ViewModelInitializer array in data for the requested class.
 * Any other mode builds a RetainedComponentViewModel from the application component reached
 * through the ComponentActivity in data.
 */
package viewmodel.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.activity.ComponentActivity
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import com.fenvaro.camera.makeup.app.AppComponentImpl
import com.fenvaro.camera.makeup.app.RetainedComponentImpl
import com.fenvaro.camera.makeup.app.ViewModelComponentImpl
import com.faceunity.core.faceunity.p_2
import dagger.hilt.EntryPoints
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory.ViewModelFactoriesEntryPoint as ViewModelMapEntryPoint
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl as ViewModelLifecycle
import com.google.common.collect.ImmutableMap
import javax.inject.Provider as InstanceProvider
import java.io.Closeable
import kotlin.jvm.internal.ClassReference
import retained.RetainedComponentEntryPoint
import retained.RetainedComponentViewModel

/**
 * A mode other than MODE_DEFAULT or MODE_ASSISTED_INJECT takes the retained-component branch,
 * where data must be a ComponentActivity.
 */
class ViewModelFactory(val data: Any, val mode: Int) : ViewModelProvider.Factory{

    /**
     * Lets callers pass only initializers. The array becomes data, and MODE_DEFAULT selects the
     * initializer branch.
     */
    constructor(initializers: Array<ViewModelInitializer<*>>) : this(initializers, MODE_DEFAULT)

    /**
     * Each branch casts data to its own type, so a data object that does not match the mode fails
     * with ClassCastException.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        return when (mode) {

            // 通过依赖注入组件创建
            MODE_ASSISTED_INJECT -> {
                // The closeable added to the new ViewModel below runs this lifecycle's
                // dispatchOnCleared, so the lifecycle ends when the ViewModel is cleared.
                val fc = ViewModelLifecycle()
                @Suppress("UNCHECKED_CAST")
                val builder = data as p_2
                // The returned SavedStateHandle is not used. The androidx call still requires the
                // saved-state and view-model-store owner keys in extras and fails without them.
                extras.createSavedStateHandle()
                val component = ViewModelComponentImpl(
                    builder.b as AppComponentImpl,
                    builder.c as RetainedComponentImpl
                )
                val entryPoint = EntryPoints.get(component, ViewModelMapEntryPoint::class.java) as ViewModelComponentImpl
                // Builds a provider map keyed by fully qualified class name. buildOrThrow rejects
                // duplicate keys, and get returns null for a class not listed, which leads to the
                // "none was found" exception below.
                val factory = ImmutableMap.builderWithExpectedSize<String, InstanceProvider<*>>(8)
                    .put(
                        "com.fenvaro.camera.makeup.commonui.viewmodel.c",
                        entryPoint.firstCommonUiProvider
                    )
                    .put(
                        "com.fenvaro.camera.makeup.commonui.viewmodel.j0",
                        entryPoint.secondCommonUiProvider
                    )
                    .put(
                        "com.fenvaro.camera.makeup.cam.base.F",
                        entryPoint.firstCamBaseProvider
                    )
                    .put(
                        "com.fenvaro.camera.makeup.cam.base.G",
                        entryPoint.secondCamBaseProvider
                    )
                    .put(
                        "com.fenvaro.camera.makeup.cam.editor.viewmodel.a",
                        entryPoint.firstEditorProvider
                    )
                    .put(
                        "com.fenvaro.camera.makeup.cam.editor.viewmodel.d",
                        entryPoint.secondEditorProvider
                    )
                    .put(
                        "com.fenvaro.camera.makeup.app.V",
                        entryPoint.appViewModelProvider
                    )
                    .put(
                        "com.fenvaro.camera.makeup.commonui.viewmodel.O0",
                        entryPoint.thirdCommonUiProvider
                    )
                    .buildOrThrow()
                    .get(modelClass.name)
                // 创建回调
                @Suppress("UNCHECKED_CAST")
                val callback = extras[HiltViewModelFactory.CREATION_CALLBACK_KEY] as ((Any?) -> Any?)?
                EntryPoints.get(component, ViewModelMapEntryPoint::class.java) as ViewModelComponentImpl
                // ImmutableMap.of() is empty, so assistedFactory is always null and the let block
                // never runs. Resolution then goes like this: a callback in extras throws
                // IllegalStateException, otherwise the provider's get() builds the ViewModel, and
                // with no provider an IllegalStateException names the class.
                val assistedFactory = ImmutableMap.of<Class<*>, Any>().get(modelClass)
                val creatorCreator: ViewModel = assistedFactory?.let { creator ->
                    if(factory != null) throw AssertionError("Found the @HiltViewModel-annotated class " + modelClass.name + " in both the multi-bindings of @HiltViewModelMap and @HiltViewModelAssistedMap.")
                    if(callback == null) throw IllegalStateException("Found @HiltViewModel-annotated class " + modelClass.name + " using @AssistedInject but no creation callback was provided in CreationExtras.")
                    callback.invoke(creator) as ViewModel // 创建ViewModel
                } ?: callback?.run { throw IllegalStateException("Found creation callback but class " + modelClass.name + " does not have an assisted factory specified in @HiltViewModel.") }
                    ?: factory?.get() as ViewModel? ?: throw IllegalStateException("Expected the @HiltViewModel-annotated class " + modelClass.name + " to be available in the multi-binding of @HiltViewModelMap but none was found.")
                // Closing the ViewModel runs dispatchOnCleared on the lifecycle created at the
                // start of this branch.
                val closeable = Closeable { fc.dispatchOnCleared() }
                // 绑定ViewModel生命周期
                // If the ViewModel is already cleared, addCloseable closes it now instead of keeping it.
                creatorCreator.addCloseable(closeable)
                // The cast is unchecked, so a provider that builds another type fails only where
                // the caller uses the result.
                return creatorCreator as T
            }

            // 按初始化器创建
            MODE_DEFAULT -> {
                @Suppress("UNCHECKED_CAST")
                val initializers = (data as Array<ViewModelInitializer<*>>)
                val kClazz = modelClass.kotlin as ClassReference
                // The first initializer whose class equals modelClass wins, so a later duplicate
                // is never reached. Its lambda runs with extras as receiver, and no match leaves
                // null for the exception below.
                val initializer = initializers.find { it.viewModelClass == kClazz }?.initializer?.invoke(extras) as T?

                initializer ?: throw IllegalArgumentException("No initializer set for given class ${kClazz.qualifiedName}")
            }

            else -> {
                // A new holder receives the extras before it is passed to the retained ViewModel.
                val holder = com.google.android.material.internal.b_2()
                holder.a = extras
                // EntryPointAccessors.fromApplication resolves the entry point from the activity's
                // application rather than from the activity itself.
                val appComponent = (EntryPointAccessors.fromApplication(data as ComponentActivity, RetainedComponentEntryPoint::class.java) as AppComponentImpl).appComponent
                // A new RetainedComponentViewModel and RetainedComponentImpl are built on every
                // call, and modelClass is not checked in this branch.
                RetainedComponentViewModel(RetainedComponentImpl(appComponent), holder) as T
            }
        }
    }

    /**
     * Any mode value other than these two selects the retained-component branch.
     */
    companion object {
        const val MODE_DEFAULT = 0
        const val MODE_ASSISTED_INJECT = 1
    }
}
