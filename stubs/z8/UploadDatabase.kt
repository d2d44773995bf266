// Stand-in for Google Play services measurement's upload database (not served here), reached only
// from kind 21 of app.dispatch4.TaskDispatcher, which nothing in the app constructs.
package z8

import android.database.sqlite.SQLiteDatabase
import config.cache.q1_2

class l_2(@JvmField val b: Any?) {
    fun I() {}
    fun Q() {}
    fun G() {}
    fun H() {}
    fun n0(): Boolean = false
    fun v0(): SQLiteDatabase = SQLiteDatabase.create(null)
}

class c_2(@JvmField val controller: q1_2) {
    fun I() {}
}
