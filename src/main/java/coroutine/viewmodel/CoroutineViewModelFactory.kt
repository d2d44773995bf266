package coroutine.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.work.P_2
import kotlin.reflect.KClass

/** 默认工厂：按类创建ViewModel */
object CoroutineViewModelFactory : ViewModelProvider.Factory {

    /**
     * Ignores extras and passes only the Java class to P_2.h. The result is cast to T unchecked.
     */
    override fun <T : ViewModel> create(modelClass: KClass<T>, extras: CreationExtras): T {
        val p = P_2.h(modelClass.java)
        return p as T
    }
}
