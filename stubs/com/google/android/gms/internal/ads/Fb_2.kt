// Stand-in for the ads SDK's internal native ad implementation (no ads SDK here); only kinds of com.fenvaro.camera.makeup.cam.editor.DispatchAdapter that nothing in the app constructs use it.
package com.google.android.gms.internal.ads

import com.google.android.gms.ads.nativead.NativeAd

abstract class Fb_2 : NativeAd()
