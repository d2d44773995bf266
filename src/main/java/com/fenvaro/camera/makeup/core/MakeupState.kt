package com.fenvaro.camera.makeup.core

/**
 * Where a makeup resource stands: none, built in, on the server, downloading, downloaded.
 */
enum class MakeupState {
    STATE_NONE,
    STATE_LOCAL,
    STATE_REMOTE,
    STATE_DOWNLOADING,
    STATE_DOWNLOADED
}
