// Stand-in for androidx.webkit's WebMessageCompat (not served): a string payload (type 0) or an
// array buffer (type 1). Only a kind of app.bridge.TypedHolder that nothing in the app constructs
// reaches it.
package messages

class MessageData(@JvmField var data: String?) {
    @JvmField
    var type: Int = 0

    constructor() : this(null)
}
