/*
 * Holds eight mutable strength settings for the skin and look filter, each a Double with its own
 * default, and defines value equality over all of them. equals and hashCode read the same eight
 * fields, so equal settings hash alike; because every field is var, editing one after storing the
 * object in a hash-based collection changes its hash.
 */
package app.filter2

/**
 * 滤镜磨皮美白参数
 */
class LookSkin(
    var whitening: Double = 2.1,//美白强度
    var smoothing: Double = 0.15,//磨皮强度
    var ruddy: Double = 0.1,//红润强度
    var brightness: Double = 0.0,//亮度
    var sharpness: Double = 0.0,//锐化
    var saturation: Double = 0.0,//饱和度
    var softness: Double = 0.4,//柔焦
    var glow: Double = 0.4,//光晕强度
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as LookSkin
        return whitening == other.whitening && smoothing == other.smoothing && ruddy == other.ruddy &&
                brightness == other.brightness && sharpness == other.sharpness &&
                saturation == other.saturation && softness == other.softness && glow == other.glow
    }

    /**
     * Folds the fields in the same order as equals, using the multiply-by-31 step.
     */
    override fun hashCode(): Int {
        var result = whitening.hashCode()
        result = 31 * result + smoothing.hashCode()
        result = 31 * result + ruddy.hashCode()
        result = 31 * result + brightness.hashCode()
        result = 31 * result + sharpness.hashCode()
        result = 31 * result + saturation.hashCode()
        result = 31 * result + softness.hashCode()
        result = 31 * result + glow.hashCode()
        return result
    }
}
