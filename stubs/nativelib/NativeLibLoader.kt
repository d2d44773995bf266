// Stand-in for ReLinker, the native-library loader that unpacks .so files from the APK (not served
// here, and there are no native libraries on this host): it tries the plain system load.
package nativelib

import android.content.Context
import android.util.Log

class NativeLibLoader {
    fun loadLibrary(context: Context, libraryName: String) {
        System.loadLibrary(libraryName)
        log("%s was loaded normally!", libraryName)
    }

    companion object {
        @JvmStatic
        fun log(format: String, vararg args: Any?) {
            Log.v("ReLinker", String.format(format, *args))
        }
    }
}
