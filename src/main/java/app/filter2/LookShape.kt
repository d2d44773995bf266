/*
 * Holds 26 face-shape parameters as mutable Doubles that start at 0.0. Instances come from the
 * empty constructor, from the full constructor that sets every field, or from a bit-mask
 * constructor. The bit-mask constructor chooses between two fixed values for a few fields and
 * gives the rest fixed values. Equality and hashing cover all 26 fields, so two shapes are equal
 * only when every field compares equal.
 */
package app.filter2

class LookShape {
    /**
     * Every field defaults to 0.0, which is what the empty constructor leaves in place.
     */
    var jawWidth = 0.0

    var chinLength = 0.0

    var cheekWidth = 0.0

    var noseWidth = 0.0

    var noseHeight = 0.0

    var eyeSize = 0.0

    var eyeDistance = 0.0

    var browHeight = 0.0

    var mouthWidth = 0.0

    var lipHeight = 0.0

    var chinHeight = 0.0

    var foreheadHeight = 0.0

    var faceSlim = 0.0

    var jawSlim = 0.0

    var cheekLift = 0.0

    var eyeTilt = 0.0

    var noseBridge = 0.0

    var lipWidth = 0.0

    var earSize = 0.0

    var neckLength = 0.0

    var eyeSpacing = 0.0

    var templeWidth = 0.0

    var mouthCorner = 0.0

    var chinPointed = 0.0

    var foreheadWidth = 0.0

    var faceRatio = 0.0


    /**
     * Leaves all 26 fields at 0.0; callers set the ones they need afterwards.
     */
    constructor() {}

    /**
     * Parameters follow the field order, and LookBean's copy constructor passes them by name. A
     * new field has to be added here, in that copy, and in equals and hashCode, or it will not be
     * kept.
     */
    constructor(
        jawWidth: Double,
        chinLength: Double,
        cheekWidth: Double,
        noseWidth: Double,
        noseHeight: Double,
        eyeSize: Double,
        eyeDistance: Double,
        browHeight: Double,
        mouthWidth: Double,
        lipHeight: Double,
        chinHeight: Double,
        foreheadHeight: Double,
        faceSlim: Double,
        jawSlim: Double,
        cheekLift: Double,
        eyeTilt: Double,
        noseBridge: Double,
        lipWidth: Double,
        earSize: Double,
        neckLength: Double,
        eyeSpacing: Double,
        templeWidth: Double,
        mouthCorner: Double,
        chinPointed: Double,
        foreheadWidth: Double,
        faceRatio: Double,
    ) {
        this.jawWidth = jawWidth
        this.chinLength = chinLength
        this.cheekWidth = cheekWidth
        this.noseWidth = noseWidth
        this.noseHeight = noseHeight
        this.eyeSize = eyeSize
        this.eyeDistance = eyeDistance
        this.browHeight = browHeight
        this.mouthWidth = mouthWidth
        this.lipHeight = lipHeight
        this.chinHeight = chinHeight
        this.foreheadHeight = foreheadHeight
        this.faceSlim = faceSlim
        this.jawSlim = jawSlim
        this.cheekLift = cheekLift
        this.eyeTilt = eyeTilt
        this.noseBridge = noseBridge
        this.lipWidth = lipWidth
        this.earSize = earSize
        this.neckLength = neckLength
        this.eyeSpacing = eyeSpacing
        this.templeWidth = templeWidth
        this.mouthCorner = mouthCorner
        this.chinPointed = chinPointed
        this.foreheadWidth = foreheadWidth
        this.faceRatio = faceRatio
    }

    // Each set bit of mask picks the alternative value for one shape parameter.
    constructor(mask: Int) {
        // Only bits 0x2, 0x80, 0x200, 0x400, 0x800 and 0x1000 are read, and any other bit has no
        // effect. For mask 0x202, chinLength becomes 0.5 and lipHeight becomes 0.3, while
        // chinHeight and faceSlim stay at 0.5 because their bits are clear.
        this.jawWidth = 0.0
        this.chinLength = if ((0x2 and mask) != 0) 0.5 else
            0.0
        this.cheekWidth = 0.0
        this.noseWidth = 0.0
        this.noseHeight = 0.0
        this.eyeSize = 0.0
        this.eyeDistance = 0.0
        this.browHeight = if ((0x80 and mask) != 0) 0.4 else
            0.0
        this.mouthWidth = 0.0
        // For lipHeight, chinHeight and faceSlim a set bit lowers the value below 0.5. For
        // chinLength, browHeight and foreheadHeight a set bit raises it from 0.0.
        this.lipHeight = if ((0x200 and mask) != 0) 0.3 else
            0.5
        this.chinHeight = if ((0x400 and mask) != 0) 0.3 else
            0.5
        this.foreheadHeight = if ((0x800 and mask) != 0) 0.5 else
            0.0
        this.faceSlim = if ((0x1000 and mask) != 0) 0.4 else
            0.5
        // Fields that have no bit get a fixed 0.0 or 0.5 whatever the mask is.
        this.jawSlim = 0.0
        this.cheekLift = 0.5
        this.eyeTilt = 0.5
        this.noseBridge = 0.5
        this.lipWidth = 0.5
        this.earSize = 0.0
        this.neckLength = 0.5
        this.eyeSpacing = 0.5
        this.templeWidth = 0.0
        this.mouthCorner = 0.5
        this.chinPointed = 0.5
        this.foreheadWidth = 0.5
        this.faceRatio = 0.0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact class, then compares the fields one by one and stops at the first
        // difference.
        if (LookShape::class.java != other?.javaClass) return false

        other as LookShape

        if (jawWidth != other.jawWidth) return false
        if (chinLength != other.chinLength) return false
        if (cheekWidth != other.cheekWidth) return false
        if (noseWidth != other.noseWidth) return false
        if (noseHeight != other.noseHeight) return false
        if (eyeSize != other.eyeSize) return false
        if (eyeDistance != other.eyeDistance) return false
        if (browHeight != other.browHeight) return false
        if (mouthWidth != other.mouthWidth) return false
        if (lipHeight != other.lipHeight) return false
        if (chinHeight != other.chinHeight) return false
        if (foreheadHeight != other.foreheadHeight) return false
        if (faceSlim != other.faceSlim) return false
        if (jawSlim != other.jawSlim) return false
        if (cheekLift != other.cheekLift) return false
        if (eyeTilt != other.eyeTilt) return false
        if (noseBridge != other.noseBridge) return false
        if (lipWidth != other.lipWidth) return false
        if (earSize != other.earSize) return false
        if (neckLength != other.neckLength) return false
        if (eyeSpacing != other.eyeSpacing) return false
        if (templeWidth != other.templeWidth) return false
        if (mouthCorner != other.mouthCorner) return false
        if (chinPointed != other.chinPointed) return false
        if (foreheadWidth != other.foreheadWidth) return false
        if (faceRatio != other.faceRatio) return false
        return true
    }

    /**
     * Folds in each field's hash in the same order as equals, using the multiply-by-31 step, so
     * equal shapes give equal hashes.
     */
    override fun hashCode(): Int {
        // For a shape whose fields are all 0.0, each term adds 0, so the result is 0.
        var result = jawWidth.hashCode()
        result = 31 * result + chinLength.hashCode()
        result = 31 * result + cheekWidth.hashCode()
        result = 31 * result + noseWidth.hashCode()
        result = 31 * result + noseHeight.hashCode()
        result = 31 * result + eyeSize.hashCode()
        result = 31 * result + eyeDistance.hashCode()
        result = 31 * result + browHeight.hashCode()
        result = 31 * result + mouthWidth.hashCode()
        result = 31 * result + lipHeight.hashCode()
        result = 31 * result + chinHeight.hashCode()
        result = 31 * result + foreheadHeight.hashCode()
        result = 31 * result + faceSlim.hashCode()
        result = 31 * result + jawSlim.hashCode()
        result = 31 * result + cheekLift.hashCode()
        result = 31 * result + eyeTilt.hashCode()
        result = 31 * result + noseBridge.hashCode()
        result = 31 * result + lipWidth.hashCode()
        result = 31 * result + earSize.hashCode()
        result = 31 * result + neckLength.hashCode()
        result = 31 * result + eyeSpacing.hashCode()
        result = 31 * result + templeWidth.hashCode()
        result = 31 * result + mouthCorner.hashCode()
        result = 31 * result + chinPointed.hashCode()
        result = 31 * result + foreheadWidth.hashCode()
        result = 31 * result + faceRatio.hashCode()
        return result
    }
}
