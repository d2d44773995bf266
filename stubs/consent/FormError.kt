// Stand-in for the User Messaging Platform FormError; no consent SDK here.
package consent

class FormError(@JvmField val errorCode: Int, @JvmField val message: String?)
