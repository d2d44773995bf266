// Stand-in for kotlinx.serialization's internal PrimitiveArrayBuilder, whose members are internal
// to the served library: a growable primitive-array builder.
package app.collections

abstract class Buffer2 {
    abstract fun toArray(): Any

    abstract fun ensureCapacity(needed: Int)

    abstract fun length(): Int
}
