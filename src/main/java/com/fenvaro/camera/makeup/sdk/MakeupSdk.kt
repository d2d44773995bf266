package com.fenvaro.camera.makeup.sdk

import android.content.Context

/** The render SDK as the app sets it up, once for the app (the DI graph gives it). */
class MakeupSdk(val context: Context) : SdkConfigurator
