/*
 * Loads a named native library by trying three strategies in turn, and resolves and instantiates a
 * provider class from an ordered list of name sources. It also offers small Android helpers for
 * typefaces, app icons, layout direction and application type. The instance side sends
 * createClient on to buildClient, which subclasses must override or it throws. Companion fields
 * are shared by all calls and filled lazily: cached Class objects, the application context and the
 * session repository.
 */
package app.loader

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import app.startup.AppInstanceProvider
import app.dispatch4.ConnectionCallbacks
import org.bouncycastle.pqc.crypto.lms.LMOtsParameters as HashFunction
import org.bouncycastle.pqc.crypto.lms.LMSPrivateKeyParameters as SeedGenerator
import org.bouncycastle.pqc.crypto.lms.LMSigParameters as TreeParams
import nativelib.NativeLibLoader
import app.binding.MelriVanPreviewBinding
import com.google.android.gms.common.api.h
import com.google.firebase.sessions.i0_2
import com.google.firebase.sessions.r_2
import androidx.core.math.MathUtils
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.Collections
import java.util.Properties
import net.fenvaro.android.xmlparser.activity.ExitRateActivity
import net.fenvaro.android.xmlparser.application.AbstractApplication

abstract class NativeServiceLoader {
    /**
     * The base implementation always throws UnsupportedOperationException, so any subclass reached
     * through createClient must override it.
     */
    open fun buildClient(
        context: Context,
        looper: Looper,
        binding: MelriVanPreviewBinding,
        extra: Any?,
        callbacks: ConnectionCallbacks,
        failedListener: ConnectionCallbacks
    ): com.google.android.gms.common.api.c_2 {
        throw UnsupportedOperationException("buildClient must be implemented")
    }

    /**
     * Forwards to buildClient with both listener arguments cast to ConnectionCallbacks; an
     * argument that does not implement that interface makes the cast throw ClassCastException at
     * runtime.
     */
    open fun createClient(
        context: Context,
        looper: Looper,
        binding: MelriVanPreviewBinding,
        extra: Any?,
        callbacks: h,
        failedListener: com.google.android.gms.common.api.i_2
    ): com.google.android.gms.common.api.c_2 {
        return this.buildClient(
            context,
            looper,
            binding,
            extra,
            callbacks as ConnectionCallbacks,
            failedListener as ConnectionCallbacks
        )
    }

    companion object {
        /**
         * Caches the Class for java.lang.Thread after the first loadProvider call resolves it.
         */
        var threadClass: Class<*>? = null
        /**
         * Class whose loader is used when getContextClassLoader cannot be found; it is set on
         * first need.
         */
        var loaderClass: Class<*>? = null
        /**
         * Application context captured by reflection in loadNativeLibrary; while it is null, only
         * the first load strategy is tried.
         */
        var otherContext: Context? = null
        /**
         * Read only after initSessionRepository has assigned it; the isInitialized check there
         * guards the first assignment.
         */
        lateinit var sharedSessionRepository: i0_2
        var mainThread: Thread? = null

        @SuppressLint("PrivateApi")
        @JvmStatic
        fun loadNativeLibrary(libraryName: String) {
            try {
                // Reaches the application through ActivityThread.currentApplication by reflection;
                // on any exception otherContext keeps whatever value an earlier call left in it.
                otherContext = (Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication")
                    .invoke(null) as Application).applicationContext
            } catch (e: Exception) {
            }

            val context = otherContext

            if (!TextUtils.isEmpty(libraryName)) {
                try {
                    System.loadLibrary(libraryName)
                    return
                } catch (e: Throwable) {
                    Log.i("a", "loadLibrary " + libraryName + " fail! Error: " + e.message)
                }
            }

            if (context != null && !TextUtils.isEmpty(libraryName)) {
                try {
                    // For example, a dataDir of <dataDir> and the name "foo" give
                    // <dataDir>/lib/libfoo.so.
                    val libDir = context.applicationInfo.dataDir + "/lib"
                    System.load(libDir + File.separator + "lib" + libraryName + ".so")
                    return
                } catch (e: Throwable) {
                    Log.i("a", "load  fail! Error: ${e.message}")
                }
            }

            if (context != null && !TextUtils.isEmpty(libraryName)) {
                try {
                    val loader = NativeLibLoader()
                    if (libraryName.length == 0) {
                        throw IllegalArgumentException("Given library is either null or empty")
                    }
                    NativeLibLoader.log("Beginning load of %s...", libraryName)
                    // Errors from this last strategy are swallowed without logging.
                    loader.loadLibrary(context, libraryName)
                } catch (e: Throwable) {
                }
            }
        }

        @JvmStatic
        fun <T> orEmpty(list: List<T>?): List<T> {
            // Lets callers treat a null list as an empty immutable one.
            return list ?: Collections.emptyList()
        }

        @JvmStatic
        fun loadProvider(factoryId: String, fallbackClassName: String): Any? {
            // Gets the loader from Thread.getContextClassLoader, reached by reflection; if that
            // method is missing, this class's own loader is used, and a null loader makes later
            // steps use the system loader.
            val classLoader: ClassLoader? = run {
                val getLoaderMethod: Method = try {
                    var threadCls = threadClass
                    if (threadCls == null) {
                        threadCls = try {
                            Class.forName("java.lang.Thread")
                        } catch (e: ClassNotFoundException) {
                            // Rethrown as an Error, so it escapes every later catch (Exception)
                            // block.
                            throw NoClassDefFoundError(e.message)
                        }
                        threadClass = threadCls
                    }
                    threadCls.getMethod("getContextClassLoader")
                } catch (e: NoSuchMethodException) {
                    var ownClass = loaderClass
                    if (ownClass == null) {
                        ownClass = NativeServiceLoader::class.java
                        loaderClass = NativeServiceLoader::class.java
                    }
                    return@run ownClass.classLoader
                }
                try {
                    getLoaderMethod.invoke(Thread.currentThread()) as ClassLoader?
                } catch (e: IllegalAccessException) {
                    throw LoaderException("Unexpected IllegalAccessException", e)
                } catch (e: InvocationTargetException) {
                    throw LoaderException("Unexpected InvocationTargetException", e)
                }
            }

            try {
                val property = System.getProperty(factoryId)
                // A SecurityException while reading the property is ignored, and the next source
                // is tried.
                if (property != null) {
                    return instantiateProvider(classLoader, property)
                }
            } catch (e: SecurityException) {
            }

            try {
                val javaHome = System.getProperty("java.home")
                val separator = File.separator
                val path = "$javaHome${separator}lib${separator}jaxp.properties"
                val file = File(path)
                if (file.exists()) {
                    val properties = Properties()
                    FileInputStream(file).use { properties.load(it) }
                    return instantiateProvider(classLoader, properties.getProperty(factoryId))
                }
            } catch (e: Exception) {
            }

            val resourceName = "META-INF/services/$factoryId"
            try {
                val stream: InputStream? = if (classLoader == null) {
                    ClassLoader.getSystemResourceAsStream(resourceName)
                } else {
                    classLoader.getResourceAsStream(resourceName)
                }
                if (stream != null) {
                    // Falls back to the platform default charset only if UTF-8 is reported as
                    // unsupported.
                    val reader: BufferedReader = try {
                        BufferedReader(InputStreamReader(stream, "UTF-8"))
                    } catch (e: UnsupportedEncodingException) {
                        BufferedReader(InputStreamReader(stream))
                    }
                    // Only the first line is read; if that line is empty, the fallback class name
                    // is used.
                    val line = reader.readLine()
                    reader.close()
                    if (line != null && "" != line) {
                        return instantiateProvider(classLoader, line)
                    }
                }
            } catch (e: Exception) {
            }

            return instantiateProvider(classLoader, fallbackClassName)
        }

        @JvmStatic
        fun instantiateProvider(loader: ClassLoader?, className: String?): Any? {
            // With a null loader, Class.forName resolves through the caller's own class loader;
            // otherwise the given loader is used.
            try {
                val providerClass: Class<*> = if (loader == null) {
                    Class.forName(className)
                } else {
                    loader.loadClass(className)
                }

                // Needs an accessible no-arg constructor; any failure here, including an exception
                // thrown by the constructor, is wrapped in LoaderException with the class name.
                return providerClass.newInstance()
            } catch (e: ClassNotFoundException) {
                throw LoaderException("Provider $className not found", e)
            } catch (e: Exception) {
                throw (LoaderException(
                    "Provider $className could not be instantiated: $e", e
                ))
            }
        }

        @JvmStatic
        fun singletonListOf(t: Any?): List<*> {
            // Returns an immutable one-element list; a null element is allowed.
            return Collections.singletonList(t)
        }

        @JvmStatic
        fun adjustTypeface(configuration: Configuration, typeface: Typeface?): Typeface? {
            // Applies the system font weight adjustment on API 31 and above. It returns null when
            // the adjustment is unset (Int.MAX_VALUE) or zero, or when typeface is null. Example:
            // weight 400 with adjustment 300 gives 700, and 900 plus 300 is clamped to 1000.
            return if (Build.VERSION.SDK_INT >= 31 && (configuration.fontWeightAdjustment != Int.MAX_VALUE) && (configuration.fontWeightAdjustment != 0) && typeface != null) {
                Typeface.create(typeface, MathUtils.clamp(configuration.fontWeightAdjustment + typeface.weight, 1, 1000), typeface.isItalic)
            } else {
                null
            }
        }

        @JvmStatic
        fun getAppIcon(activity: ExitRateActivity): Drawable {
            var info: ApplicationInfo? = null
            var manager: PackageManager? = null
            try {
                manager = activity.applicationContext.packageManager
                info = manager.getApplicationInfo(activity.packageName, 0)
            } catch (e: PackageManager.NameNotFoundException) {
            }
            // If the package lookup throws, info stays null and the !! here throws
            // NullPointerException.
            return manager!!.getApplicationIcon(info!!)
        }

        @JvmStatic
        fun hasAbstractApplication(): Boolean {
            try {
                // Any exception from getApplication is printed and reported as false.
                val application = AbstractApplication.getApplication()
                return application is AbstractApplication
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                return false
            }
        }

        @JvmStatic
        fun isAbstractApplication(application: Application?): Boolean {
            return application is AbstractApplication
        }

        @JvmStatic
        fun isRtl(context: Context): Boolean {
            val configuration = context.resources.configuration
            // Checks the first locale of the resource configuration; 1 is
            // View.LAYOUT_DIRECTION_RTL.
            return (TextUtils.getLayoutDirectionFromLocale(configuration.locales.get(0)) == 1)
        }

        @JvmStatic
        fun createSeeded(params: TreeParams, hashFunction: HashFunction, index: Int, identifier: ByteArray?, rootSeed: ByteArray?): SeedGenerator {
            if (rootSeed != null && rootSeed.size >= 32) {
                return SeedGenerator(params, hashFunction, index, identifier, 1 shl params.h, rootSeed)
            } else {
                throw IllegalArgumentException("root seed is less than 32")
            }
        }

        @JvmStatic
        fun initSessionRepository() {
            try {
                if (!::sharedSessionRepository.isInitialized) {
                    val appInstance = AppInstanceProvider.getInstance()
                    appInstance.ensureNotDeleted()
                    sharedSessionRepository = (
                        appInstance
                            .components
                            .get(r_2::class.java) as com.google.firebase.sessions.i_2
                        )
                        .o
                        .get() as i0_2
                }
                if (sharedSessionRepository.i) {
                    sharedSessionRepository.b()
                }
            } catch (e: Exception) {
            }
        }

        @JvmStatic
        fun logWarning(message: String) {
            // Writes to stderr with an "SLF4J:" prefix instead of going through Android Log.
            System.err.println("SLF4J: $message")
        }

        @JvmStatic
        fun logException(message: String, throwable: Throwable) {
            val err = System.err
            err.println(message)
            err.println("Reported exception:")
            // The stack trace goes to the throwable's default stream, which is stderr.
            throwable.printStackTrace()
        }
    }
}
