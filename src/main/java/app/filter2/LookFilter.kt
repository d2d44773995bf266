/*
 * Holds the filter part of a look, which is a filter name plus intensity and strength values. It
 * can be built in code, read from XML or copied, and two filters compare equal by all three
 * fields.
 */
package app.filter2

import android.content.Context
import android.util.AttributeSet
import com.fenvaro.camera.makeup.data.MakeupStyleables

class LookFilter {
    val filterName: String
    val intensity: Double
    val strength: Double

    constructor(filterName: String, intensity: Double) {
        this.filterName = filterName
        this.intensity = intensity
        // Filters built in code always get full strength.
        this.strength = 1.0
    }

    constructor(context: Context, attrs: AttributeSet) {
        // Indices refer to attributes of the LookFilter styleable.
        val a = context.obtainStyledAttributes(
            attrs, MakeupStyleables.LookFilter, 0, 0
        )

        this.filterName = a.getString(1) ?: "origin"
        // Going through the string form keeps the float's short decimal, so 0.7f becomes 0.7
        // rather than 0.699999988079071. An absent attribute gives 1.0, and a missing name becomes
        // "origin".
        this.intensity = a.getFloat(0, 1f).toString().toDouble()
        this.strength = a.getFloat(2, 1f).toString().toDouble()

        a.recycle()
        
    }

    constructor(other: LookFilter) {
        this.filterName = other.filterName
        this.intensity = other.intensity
        this.strength = other.strength
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An exact class match is required, so an instance of a subclass never equals a
        // LookFilter.
        if (LookFilter::class.java != other?.javaClass) return false

        other as LookFilter

        if (filterName != other.filterName) return false
        if (intensity != other.intensity) return false
        if (strength != other.strength) return false
        return true
    }

    override fun hashCode(): Int {
        var result = filterName.hashCode()
        result = 31 * result + intensity.hashCode()
        result = 31 * result + strength.hashCode()
        return result
    }
}
