// Stand-in for the ads SDK's internal ad request state (no ads SDK here); only kinds of com.fenvaro.camera.makeup.cam.editor.DispatchAdapter that nothing in the app constructs use it.
package adrequest

import ads.wrap.AdHolder

class AdRequestBuilder {
    fun onLoadFailed(holder: AdHolder) = Unit
}
