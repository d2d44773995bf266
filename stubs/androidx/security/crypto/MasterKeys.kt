// Stand-in for androidx.security:security-crypto (not served here): the master key is only named,
// no key store is used.
package androidx.security.crypto

object MasterKeys {
    @JvmField
    val AES256_GCM_SPEC = "AES256_GCM"

    @JvmStatic
    fun getOrCreate(spec: String): String = "_androidx_security_master_key_"
}
