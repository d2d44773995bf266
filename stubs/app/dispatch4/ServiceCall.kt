// Stand-in for Play services' remote call of an API client (no Play services here). Only
// androidx.sqlite.db.framework.l_2 implements it (the app set id request).
package app.dispatch4

/** Runs a call on [client], reporting into [result]. */
interface ServiceCall {
    fun accept(client: Any?, result: Any?)
}
