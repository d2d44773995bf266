// Stand-ins for the User Messaging Platform (consent SDK) internals reached only from unconstructed kinds
// of app.media.ImagePrintHelper (the consent response parse); no consent SDK here.
package com.google.android.gms.internal.consent_sdk

/** A consent form: id and content. */
class l_2(@JvmField val formId: String?, @JvmField val content: String)

/** A stored-info action: key (a) and type (b). */
class q_2(@JvmField val a: String, @JvmField val b: Int)

/** A storage the actions write to. */
interface w_2
