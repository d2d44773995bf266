@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutine.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.internal.JvmViewModelProviders
import kotlin.reflect.KClass

/** 默认工厂：按类创建ViewModel */
object CoroutineViewModelFactory : ViewModelProvider.Factory {

    /**
     * Ignores extras and passes only the Java class to JvmViewModelProviders.createViewModel. The result is cast to T unchecked.
     */
    override fun <T : ViewModel> create(modelClass: KClass<T>, extras: CreationExtras): T {
        val p = JvmViewModelProviders.createViewModel(modelClass.java)
        return p as T
    }
}
