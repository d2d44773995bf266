// Stand-in for the FaceUnity SDK's makeup model (the face_makeup bundle): it keeps the makeup
// parameters the app sets, field by field and by parameter name, and renders nothing.
package com.faceunity.core.model.makeup

import model.BundleRef
import model.ColorValue

class a_2(val bundle: BundleRef) {
    /** Parameter values by name, as last set through e and f. */
    val params = LinkedHashMap<String, Any?>()
    /** True once the model was loaded into the render kit (c). */
    var loaded = false
        private set

    // Colours.
    @JvmField var w: ColorValue? = null
    @JvmField var x: ColorValue? = null
    @JvmField var A: ColorValue? = null
    @JvmField var D: ColorValue? = null
    @JvmField var E: ColorValue? = null
    @JvmField var F: ColorValue? = null
    @JvmField var G: ColorValue? = null
    @JvmField var H: ColorValue? = null
    @JvmField var I: ColorValue? = null
    @JvmField var J: ColorValue? = null
    @JvmField var K: ColorValue? = null
    @JvmField var L: ColorValue? = null
    @JvmField var M: ColorValue? = null
    @JvmField var N: ColorValue? = null
    @JvmField var O: ColorValue? = null
    @JvmField var P: ColorValue? = null
    // Texture bundles.
    @JvmField var t: BundleRef? = null
    @JvmField var Q: BundleRef? = null
    @JvmField var R: BundleRef? = null
    @JvmField var S: BundleRef? = null
    @JvmField var T: BundleRef? = null
    @JvmField var U: BundleRef? = null
    @JvmField var V: BundleRef? = null
    @JvmField var W: BundleRef? = null
    @JvmField var X: BundleRef? = null
    @JvmField var Y: BundleRef? = null
    @JvmField var Z: BundleRef? = null
    @JvmField var a0: BundleRef? = null
    @JvmField var b0: BundleRef? = null
    @JvmField var c0: BundleRef? = null
    // Types and blend modes.
    @JvmField var u: Int? = 0
    @JvmField var d0: Int? = 0
    @JvmField var e0: Int? = 0
    @JvmField var f0: Int? = 0
    @JvmField var g0: Int? = 0
    @JvmField var h0: Int? = 0
    @JvmField var i0: Int? = 0
    @JvmField var j0: Int? = 0
    @JvmField var k0: Int? = 0
    @JvmField var l0: Int? = 0
    @JvmField var C: Int? = 0
    // Intensities.
    @JvmField var h: Double? = 0.0
    @JvmField var j: Double? = 0.0
    @JvmField var k: Double? = 0.0
    @JvmField var l: Double? = 0.0
    @JvmField var m: Double? = 0.0
    @JvmField var n: Double? = 0.0
    @JvmField var o: Double? = 0.0
    @JvmField var p: Double? = 0.0
    @JvmField var q: Double? = 0.0
    @JvmField var r: Double? = 0.0
    @JvmField var s: Double? = 0.0
    @JvmField var z: Double? = 0.0
    // Switches.
    @JvmField var v: Boolean = false
    @JvmField var y: Boolean = false
    @JvmField var B: Boolean = false
    @JvmField var i: Boolean = false

    /** Sets a numeric (or colour array) parameter by name. */
    fun e(name: String, value: Any) {
        params[name] = value
    }

    /** Sets (or with null clears) a texture bundle parameter by name. */
    fun f(name: String, bundle: BundleRef?) {
        params[name] = bundle
    }

    /** Loads the model into the render kit. */
    fun c() {
        loaded = true
    }
}
