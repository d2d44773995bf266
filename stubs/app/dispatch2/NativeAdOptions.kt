// Stand-in for the consent SDK's server response, reached only from an unconstructed kind of
// app.media.ImagePrintHelper; no consent SDK here.
package app.dispatch2

open class NativeAdOptions {
    @JvmField var status: Int = 0
    @JvmField var message: Any? = null
    @JvmField var privacyStatus: Int = 0
    @JvmField var formContent: Any? = null
    @JvmField var formId: Any? = null
    @JvmField var storedInfo: Any? = null
    @JvmField var actions: Any? = null
}
