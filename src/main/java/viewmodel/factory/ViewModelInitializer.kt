package viewmodel.factory

import androidx.lifecycle.ViewModel
import androidx.navigation.fragment.j_2
import kotlin.reflect.KClass

/**
 * ViewModelFactory in MODE_DEFAULT finds this entry by viewModelClass equality and calls
 * initializer with the CreationExtras.
 */
class ViewModelInitializer<T : ViewModel>(val viewModelClass : KClass<T>, val initializer : j_2)
