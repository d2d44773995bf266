/*
 * Pairs a ViewModel class with a lambda that builds it from CreationExtras, matched by
 * ViewModelFactory's default mode.
 */
package viewmodel.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

class ViewModelInitializer<T : ViewModel>(val viewModelClass : KClass<T>, val initializer : CreationExtras.() -> T)
