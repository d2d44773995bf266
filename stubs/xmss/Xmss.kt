// Stand-in for a post-quantum key library's internals, reached only from
// app.util3.SharedUtils.parsePrivateKey, which nothing in the app calls.
package xmss

import crypto.AsymmetricKeyParameter
import x509.ObjectIdentifier

/**
 * Bare holders for Xmss and XmssMt key parameters, builders and states.
 */
open class XmssParameters(@JvmField val height: Int, @JvmField val digest: Any?)

open class XmssMtParameters(@JvmField val height: Int, @JvmField val layers: Int, @JvmField val digest: Any?)

open class BdsState : java.io.Serializable {
    open fun withWOTSDigest(digest: ObjectIdentifier): BdsState = this
}

open class BdsStateMap : java.io.Serializable {
    open fun withWOTSDigest(digest: ObjectIdentifier): BdsStateMap = this
}

open class XmssPrivateKeyBuilder(@JvmField val params: XmssParameters) {
    @JvmField var index = 0
    @JvmField var maxIndex = 0
    @JvmField var secretKeySeed: ByteArray? = null
    @JvmField var secretKeyPrf: ByteArray? = null
    @JvmField var publicSeed: ByteArray? = null
    @JvmField var root: ByteArray? = null
    @JvmField var bdsState: BdsState? = null
}

open class XmssMtPrivateKeyBuilder(@JvmField val params: XmssMtParameters) {
    @JvmField var index = 0
    @JvmField var maxIndex = 0
    @JvmField var secretKeySeed: ByteArray? = null
    @JvmField var secretKeyPrf: ByteArray? = null
    @JvmField var publicSeed: ByteArray? = null
    @JvmField var root: ByteArray? = null
    @JvmField var bdsStateMap: BdsStateMap? = null

    open fun setBdsState(state: BdsStateMap) {
        bdsStateMap = state
    }
}

open class XmssPrivateKeyParameters(@JvmField val builder: XmssPrivateKeyBuilder) : AsymmetricKeyParameter(true)

open class XmssMtPrivateKeyParameters(@JvmField val builder: XmssMtPrivateKeyBuilder) : AsymmetricKeyParameter(true)

object CursorUtil {
    @JvmStatic
    fun cloneArray(bytes: ByteArray?): ByteArray? = bytes?.clone()

    /**
     * Gives null in this stub; the library's version rebuilds an object of the given class from
     * the bytes.
     */
    @JvmStatic
    fun deserialize(bytes: ByteArray?, type: Class<*>): Any? = null
}
