// Stand-in for Play services' app set id store (not served here), reached only from kind 15 of
// app.dispatch4.TaskDispatcher, which nothing in the app constructs.
package r8

import android.content.Context
import android.content.SharedPreferences

/** The app set id store: b is the context. */
class e_2(@JvmField val b: Context) {
    companion object {
        @JvmStatic
        fun L(context: Context): SharedPreferences = context.getSharedPreferences("app_set_id_storage", 0)
    }
}
