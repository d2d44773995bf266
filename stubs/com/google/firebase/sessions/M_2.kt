// Stand-in for Firebase Sessions' stored session data, its details and its DataStore serializer
// with the session generator (Firebase is not served). Reached from FunctionDispatcher kind 7
// and androidx.datastore.core.z_2 kind 17.
package com.google.firebase.sessions

import java.util.UUID

/** Session data: a = current session details, b = background time, c = process data map. */
class M_2(@JvmField val a: SessionDetails, @JvmField val b: Any?, @JvmField val c: Any?)

/** One session; a = its id. */
class SessionDetails(@JvmField val a: String)

/** Makes a new session, following the previous one when given. */
class SessionGenerator {
    fun a(previous: SessionDetails?): SessionDetails = SessionDetails(UUID.randomUUID().toString().replace("-", ""))
}

/** The session-data serializer; a = its session generator. */
class N_2(@JvmField val a: SessionGenerator)
