package com.fenvaro.camera.makeup.cam.subfragments

import com.fenvaro.camera.makeup.core.MakeupState

/**
 * Branch index of a look's makeup state, by MakeupState ordinal: 1 none, 2 local, 3 downloaded (all
 * selectable), 4 remote (to download); 0 for downloading (nothing to do).
 */
object MakeupStateIndex {
    @JvmField
    val stateIndexMap = IntArray(MakeupState.values().size).apply {
        this[MakeupState.STATE_NONE.ordinal] = 1
        this[MakeupState.STATE_LOCAL.ordinal] = 2
        this[MakeupState.STATE_DOWNLOADED.ordinal] = 3
        this[MakeupState.STATE_REMOTE.ordinal] = 4
    }
}
