package com.fenvaro.camera.makeup.data.preferences

/** The camera settings store. */
interface PreferencesStore
