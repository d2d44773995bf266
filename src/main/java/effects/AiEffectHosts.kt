package effects

/** The activity hosting an AI effect run: it can reopen the picker for another image. */
interface AiEffectLoadHost {
    fun launchSelectActivity()
}

/** The activity hosting an AI effect result: it can return to the camera preview. */
interface AiEffectPreviewHost {
    fun backCameraPreview()
}

/** The activity that supplies the context AI effect fragments run in. */
interface AiEffectContextProvider
