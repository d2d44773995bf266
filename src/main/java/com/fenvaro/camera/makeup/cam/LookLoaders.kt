package com.fenvaro.camera.makeup.cam

import app.filter2.LookBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlin.coroutines.Continuation

// The look the camera screen starts with, once the camera opened: the look named by the intent,
// else the last look, else the makeup saved when no look was applied. The look groups are waited
// for; the continuation argument is unused.

private suspend fun CameraFragment.awaitLook(match: (groupKey: String, look: LookBean) -> Boolean): LookBean? {
    val groups = lookViewModel.lookGroups.first { it.isNotEmpty() }
    for (group in groups) {
        group.lookList.firstOrNull { match(group.key, it) }?.let { return it }
    }
    return null
}

/** Applies the look of the intent's category and item keys, then runs [callback]. */
internal class LookSelectionLoader(
    private val fragment: CameraFragment,
    private val categoryKey: String,
    private val itemKey: String,
    private val callback: () -> Unit,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val look = fragment.awaitLook { groupKey, look -> groupKey == categoryKey && look.key == itemKey }
        if (look != null) {
            fragment.beautyViewModel.appliedLookState.value = look
        }
        callback()
    }
}

/** Applies the look saved as the current one. */
internal class LastLookLoader(
    private val fragment: CameraFragment,
    private val lookKey: String,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val look = fragment.awaitLook { _, look -> look.key == lookKey } ?: return
        fragment.beautyViewModel.appliedLookState.value = look
    }
}

/** No look to apply: the makeup values saved when the screen was left go back to the SDK. */
internal class DefaultLookLoader(
    private val fragment: CameraFragment,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val values = fragment.settingsViewModel.savedMakeup() ?: return
        val manager = fragment.beautyViewModel.makeupManager.faceEngine
        values.forEach { (key, value) -> manager.applyValue(value, key) }
    }
}
