package com.fenvaro.camera.makeup.commonui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.fenvaro.camera.makeup.R
import com.fenvaro.camera.makeup.data.task.MakeupXmlParser
import com.fenvaro.camera.makeup.data.task.makeup.MakeupXmlLoader
import app.filter2.MakeupClassBean
import kotlinx.coroutines.launch
import app.filter2.LookBean
import app.filter2.LookGroup
import app.filter2.LookSkin
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/** The look state of the camera and editor screens: the face repository and the change stamps of applied looks. */
class MakeupViewModel(application: Application) : AndroidViewModel(application) {
    val faceRepository: FaceRepository = FaceRepository.get(application)

    /** Emits a timestamp each time a look was applied. */
    val faceFlow = MutableSharedFlow<Long>(extraBufferCapacity = 1)
    val faceChanges: SharedFlow<Long> = faceFlow

    /** The look groups of the Look tab, once loaded. */
    val lookGroups = MutableStateFlow<List<LookGroup>>(emptyList())
    val makeupState: StateFlow<List<LookGroup>> = lookGroups

    /** The makeup classes of the Makeup tab, once loaded. */
    val makeupClasses = MutableStateFlow<List<MakeupClassBean>>(emptyList())

    init {
        viewModelScope.launch {
            lookGroups.value = MakeupXmlParser().parseGroups(application, application.resources.getXml(R.xml.look_groups))
            makeupClasses.value = MakeupXmlLoader.parseMakeupClasses(application, application.resources.getXml(R.xml.makeup_classes))
        }
    }

    /** The skin presets of the skin tab, once loaded, and the one selected. */
    val skinList = MutableStateFlow<List<LookSkin>>(emptyList())
    val faceState: StateFlow<List<LookSkin>> = skinList
    val selectedSkin = MutableStateFlow<LookSkin?>(null)

    /** Sticker lookups of the camera screen. */
    fun getRepository(): com.fenvaro.camera.makeup.domain.sticker.StickerLookup =
        com.fenvaro.camera.makeup.domain.sticker.StickerLookup(getApplication())

    /** Sends the sticker's effect to the SDK. */
    fun applySticker(sticker: app.sticker.GenericSticker) {
        bridge.EffectDispatcher(faceRepository.controller, 1).applyEffect(sticker)
    }

    /** Downloads the sticker's bundle: 1 started, then 2 done or 3 failed. */
    fun downloadSticker(context: android.content.Context, sticker: app.sticker.GenericSticker): kotlinx.coroutines.flow.Flow<Int> =
        com.fenvaro.camera.makeup.sticker.StickerViewModel(getApplication()).downloadSticker(context, sticker)

    /** Sends the look to the SDK and stamps the change. */
    fun applyLook(look: LookBean) {
        faceRepository.data.lookApplier.applyLook(look)
        faceFlow.tryEmit(System.currentTimeMillis())
    }
}
