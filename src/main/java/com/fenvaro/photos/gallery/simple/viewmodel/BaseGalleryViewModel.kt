/*
 * Holds state shared by gallery view models: a dialog visibility flow, progress LiveData fed by a
 * progress listener, and a Main-dispatcher coroutine scope.
 */
package com.fenvaro.photos.gallery.simple.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import progress.ProgressData

/**
 * 基础视图模型
 */
open class BaseGalleryViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * ProgressListener posts its LiveData updates in this scope.
     */
    val coroutineScope = CoroutineScope(Dispatchers.Main)

    /**
     * With the default zero replay, a value emitted while nothing collects is dropped.
     */
    private val _showDialogState = MutableSharedFlow<Boolean>()
    val showDialogFlow = _showDialogState.asSharedFlow()

    fun setShowDialog(isShowDialog: Boolean) {
        viewModelScope.launch {
            _showDialogState.emit(isShowDialog)
        }
    }

    val progressLiveData = MutableLiveData<ProgressData>()
    val progressListener = ProgressListener(this)

}
