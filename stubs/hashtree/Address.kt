// Stand-in for a hash-based signature library's package-private tree addresses and nodes, reached
// only from app.adapters.TemplateUtils.buildHashTree/mergeNodes, which nothing in the app calls.
package hashtree

abstract class Address(
    @JvmField val layer: Int,
    @JvmField val treeIndex: Long,
    @JvmField val keyPairIndex: Int,
    @JvmField val chainIndex: Int,
    @JvmField val keyAndMask: Int,
) {
    open fun toByteArray(): ByteArray {
        val out = ByteArray(32)
        putInt(out, 0, layer)
        putInt(out, 4, (treeIndex ushr 32).toInt())
        putInt(out, 8, treeIndex.toInt())
        putInt(out, 16, keyPairIndex)
        putInt(out, 20, chainIndex)
        putInt(out, 28, keyAndMask)
        return out
    }

    protected fun putInt(out: ByteArray, offset: Int, value: Int) {
        out[offset] = (value ushr 24).toByte()
        out[offset + 1] = (value ushr 16).toByte()
        out[offset + 2] = (value ushr 8).toByte()
        out[offset + 3] = value.toByte()
    }
}

/** Builder of a HashTreeAddress. */
open class HashTreeAddressBuilder(@JvmField var type: Int) {
    @JvmField var layer = 0
    @JvmField var treeIndex = 0L
    @JvmField var keyPairIndex = 0
    @JvmField var chainIndex = 0
    @JvmField var hashIndex = 0
    @JvmField var keyAndMask = 0
}

/** The address of a node in a hash tree. */
open class HashTreeAddress(builder: HashTreeAddressBuilder) :
    Address(builder.layer, builder.treeIndex, builder.keyPairIndex, builder.chainIndex, builder.keyAndMask) {
    @JvmField val hashIndex = builder.hashIndex

    override fun toByteArray(): ByteArray {
        val out = super.toByteArray()
        putInt(out, 24, hashIndex)
        return out
    }
}

/** Builder of a CompactAddress. */
open class CompactAddressBuilder {
    @JvmField var layer = 0
    @JvmField var treeIndex = 0L
    @JvmField var keyPairIndex = 0
    @JvmField var chainIndex = 0
    @JvmField var keyAndMask = 0
}

/** An address without a hash index. */
open class CompactAddress(builder: CompactAddressBuilder) :
    Address(builder.layer, builder.treeIndex, builder.keyPairIndex, builder.chainIndex, builder.keyAndMask)

/** A tree node: its height and value. */
open class TreeNode(@JvmField val height: Int, @JvmField val value: ByteArray?)

/** The tree's sizes. */
open class TreeConfig(@JvmField val leafCount: Int, @JvmField val hashLength: Int)

/** The keyed hash of the tree. */
open class KeyedHash(@JvmField val digestSize: Int) {
    open fun deriveKey(key: ByteArray, address: ByteArray): ByteArray = ByteArray(digestSize)

    open fun computeDigest(type: Int, key: ByteArray, input: ByteArray): ByteArray = ByteArray(digestSize)
}

/** Parameters of a hash tree: sizes, keyed hash and public seed. */
open class TreeParams(@JvmField val config: TreeConfig, @JvmField val dataHolder: KeyedHash, @JvmField val key: ByteArray)
