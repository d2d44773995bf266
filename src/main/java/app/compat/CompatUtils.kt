/*
 * Collects static helpers and a no-op base for Xerces DTD handling. The helpers cover a lenient
 * "%s" formatter, a feature lookup by name, edge-to-edge window styling, DataStore key builders, a
 * SHA-256 public-key pin, reflective Glide module creation, suppressed-exception attaching, parcel
 * reading, RGBA text, fragment transactions, and a class loader taken from a "GmsDynamite" thread.
 * Most helpers are independent and keep no state. The exception is the class-loader lookup, which
 * caches its thread and loader in two companion fields so later calls skip the thread search.
 */
package app.compat

import android.graphics.Color
import android.os.Build
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import com.fenvaro.camera.makeup.R

import com.google.android.gms.internal.ads.nC

import config.Defaults

import feature.Feature
import feature.FeatureRegistry

import platform.SdkVersion

import reflection.ThrowableMethods

import okio.ByteString.Companion.toByteString
import support.LoaderThread

import org.apache.xerces.xni.Augmentations
import org.apache.xerces.xni.XMLDTDContentModelHandler
import org.apache.xerces.xni.XMLDTDHandler
import org.apache.xerces.xni.XMLDocumentHandler
import org.apache.xerces.xni.XMLLocator
import org.apache.xerces.xni.XMLResourceIdentifier as XmlResourceId
import org.apache.xerces.xni.parser.XMLDTDContentModelSource
import org.apache.xerces.xni.parser.XMLDTDSource

import org.apache.xerces.xni.XMLString as XmlText

import java.lang.reflect.InvocationTargetException
import java.security.NoSuchAlgorithmException
import java.security.cert.X509Certificate
import java.util.Collections
import java.util.HashSet
import java.util.Locale
import java.util.logging.Level
import java.util.logging.Logger

/**
 * Abstract base that implements the document, DTD and content-model handler interfaces with empty
 * callbacks and null sources, so a subclass overrides only the events it cares about.
 */
abstract class CompatUtils : XMLDocumentHandler, XMLDTDHandler, XMLDTDContentModelHandler {

    companion object {
        /**
         * Cached result of getDynamiteClassLoader. Once it is non-null, that method returns it
         * without touching any threads. While it is null, each call tries again to read the
         * loader.
         */
        @JvmField
        var dynamiteClassLoader: ClassLoader? = null

        /**
         * Thread found or started by getDynamiteClassLoader. It is stored even when its loader
         * turns out null, so later calls skip the thread-group search.
         */
        @JvmField
        var dynamiteLoaderThread: Thread? = null

        // --- UTILS CHUNG ---
        @JvmStatic
        fun lenientFormat(template: String, vararg args: Any?): String {
            // The arguments are replaced in place by their string forms
            @Suppress("UNCHECKED_CAST")
            val args = args as Array<Any?>

            var i = 0
            while (i < args.size) {
                val o = args[i]
                // A null argument becomes the text "null". If toString throws, the failure is
                // logged and replaced by a marker built from the class name and identity hash, so
                // a bad argument never stops formatting.
                args[i] = if (o == null) "null" else try {
                    o.toString()
                } catch (e: Exception) {
                    val idHash: String = o.javaClass.getName() + "@" + Integer.toHexString(System.identityHashCode(o))
                    Logger.getLogger("com.google.common.base.Strings")
                        .log(Level.WARNING, "Exception during lenientFormat for $idHash", e)
                    nC.m("<", idHash, " threw ").append(e.javaClass.getName()).append(">").toString()
                }
                i++
            }

            // Capacity guesses about 16 characters per argument on top of the template; the
            // builder grows if that is short.
            val builder = StringBuilder(template.length + (16 * args.size))
            var templateStart = 0
            i = 0
            while (i < args.size) {
                // Only the literal "%s" counts as a placeholder; other % sequences are copied as
                // they are. For example, template "a %s b %s" with args [1] gives "a 1 b %s".
                val placeholderStart = template.indexOf("%s", templateStart)
                if (placeholderStart == -1) {
                    break
                }
                builder.append(template, templateStart, placeholderStart)
                builder.append(args.get(i))
                // Skips the two characters of "%s", so the next search starts after the
                // placeholder just filled.
                templateStart = placeholderStart + 2
                i++
            }
            builder.append(template, templateStart, template.length)
            // Arguments left without a placeholder are appended in square brackets
            if (i < args.size) {
                builder.append(" [")
                builder.append(args[i++])
                while (i < args.size) {
                    builder.append(", ")
                    builder.append(args.get(i++))
                }
                builder.append(']')
            }

            return builder.toString()
        }

        @JvmStatic
        fun isFeatureEnabled(featureName: String): Boolean {
            val registryFeature = FeatureRegistry.feature
            val allFeatures = Collections.unmodifiableSet(Feature.allFeatures)

            // Gathers every registered Feature whose featureName equals the argument; several
            // entries may share one name.
            val allKeys = HashSet<Feature>()
            for (key in allFeatures) {
                if ((key as Feature).featureName == featureName) {
                    allKeys.add(key)
                }
            }

            if (allKeys.isEmpty()) {
                // An unknown name throws instead of returning false, so a misspelled name fails
                // loudly.
                throw RuntimeException("Unknown feature " + featureName)
            }

            for (key in allKeys) {
                val feature = key as Feature
                // Returns true as soon as any matching entry reports either enabled or available;
                // false only if none does.
                if (feature.isEnabled()
                    || feature.isAvailable()
                ) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun applyEdgeToEdgeStyle(
            activity: AppCompatActivity,
            isDarkTheme: Boolean,
            keepNavigationBarSpace: Boolean,
            defaultsMask: Int,
        ) {
            // Bit 4 of the mask selects the default (false) for keepNavigationBarSpace
            val keepNavigation = if ((defaultsMask and 4) != 0) false else keepNavigationBarSpace
            // Pan mode keeps the window from resizing for the keyboard, and the two cleared flags
            // stop fullscreen and translucent navigation from overriding the flags set below.
            activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            val decorView = activity.window.decorView

            val systemUiVisibility = decorView.systemUiVisibility
            // With keepNavigation true, only the status-bar area is drawn under. Otherwise the
            // layout also extends under the navigation bar.
            var layoutFlags = systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            if (!keepNavigation) {
                layoutFlags = systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
            val sdkInt = Build.VERSION.SDK_INT
            // A dark theme clears the light-status-bar bit so the status icons stay light; a light
            // theme sets it so they draw dark. Both branches add LAYOUT_STABLE.
            val statusFlags = if (isDarkTheme) {
                (layoutFlags or View.SYSTEM_UI_FLAG_LAYOUT_STABLE) and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            } else {
                layoutFlags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            }
            // The same dark/light choice is made for the navigation-bar icons.
            decorView.systemUiVisibility = if (isDarkTheme) {
                statusFlags and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
            } else {
                statusFlags or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            }

            // Without this flag, the window ignores the status and navigation bar colors set
            // below.
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

            val a = activity.obtainStyledAttributes(intArrayOf(R.attr.edgeToEdgeBarColor))
            // Magenta is the fallback when the theme lacks the attribute. The TypedArray must be
            // recycled after reading.
            val color = a.getColor(0, Color.MAGENTA)
            a.recycle()

            activity.window.navigationBarColor = color
            activity.window.statusBarColor = color

            // The display-cutout mode exists from API 28. Short-edges mode lets content extend
            // into a cutout on the short sides.
            if (sdkInt >= 28) {
                val attrs = activity.window.attributes
                attrs.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                activity.window.attributes = attrs
            }
        }

        /**
         * The key's value type decides what DataStore stores under this name. This builder gives
         * an Int key, as do newPreferenceKey and buildPreferenceKey.
         */
        @JvmStatic
        fun makePreferenceKey(name: String): Preferences.Key<*> = intPreferencesKey(name)

        /**
         * Gives a String key; reading it with an Int key of the same name is a different key type.
         */
        @JvmStatic
        fun newStringPreferenceKey(name: String): Preferences.Key<*> = stringPreferencesKey(name)

        @JvmStatic
        fun newPreferenceKey(name: String): Preferences.Key<*> = intPreferencesKey(name)

        @JvmStatic
        fun buildPreferenceKey(name: String): Preferences.Key<*> = intPreferencesKey(name)

        @JvmStatic
        @Throws(NoSuchAlgorithmException::class)
        fun getSha256Pin(certificate: X509Certificate): String {
            // The public key's encoded form is its X.509 SubjectPublicKeyInfo. That form is what
            // gets hashed with SHA-256, and the digest is Base64 encoded in the "sha256/..."
            // format OkHttp's CertificatePinner accepts.
            val encoded = certificate.publicKey.encoded
            val digest = encoded.toByteString(0, -1234567890).sha256()
            return "sha256/" + digest.base64()
        }

        @JvmStatic
        fun instantiateGlideModule(s: String): com.bumptech.glide.module.GlideModule {
            val clazz: Class<*>
            try {
                // A class name that cannot be found becomes an IllegalArgumentException.
                clazz = Class.forName(s)
            } catch (e: ClassNotFoundException) {
                throw IllegalArgumentException("Unable to find GlideModule implementation", e)
            }

            // The initial value matters only to the compiler. throwGlideModuleError always throws,
            // so no path returns the Class object itself.
            var instance: Any? = clazz
            try {
                // Needs a public or accessible no-argument constructor. Each reflective failure is
                // rethrown as a RuntimeException naming the class.
                instance = clazz.getDeclaredConstructor().newInstance()
            } catch (e: InstantiationException) {
                throwGlideModuleError(clazz, e)
            } catch (e: IllegalAccessException) {
                throwGlideModuleError(clazz, e)
            } catch (e: NoSuchMethodException) {
                throwGlideModuleError(clazz, e)
            } catch (e: InvocationTargetException) {
                throwGlideModuleError(clazz, e)
            }

            // A class that builds but does not implement GlideModule is rejected with its instance
            // shown in the message.
            if (instance !is com.bumptech.glide.module.GlideModule) {
                throw RuntimeException("Expected instanceof GlideModule, but found: $instance")
            }
            return instance
        }

        @JvmStatic
        fun throwGlideModuleError(clazz: Class<*>, e: ReflectiveOperationException) {
            throw RuntimeException("Unable to instantiate GlideModule implementation for $clazz", e)
        }

        @JvmStatic
        fun addSuppressed(e: Throwable, exception: Throwable) {
            // Throwable.addSuppressed throws IllegalArgumentException when given itself, so
            // self-suppression is skipped.
            if (e !== exception) {
                val version = SdkVersion.value
                // Below API 19, the method is called through the reflected handle in
                // ThrowableMethods, and nothing happens if that handle is null. A null or higher
                // version calls the method directly.
                if (version != null && version < 19) {
                    val method = ThrowableMethods.addSuppressed
                    method?.invoke(e, exception)
                } else {
                    @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
                    (e as java.lang.Throwable).addSuppressed(exception)
                }
            }
        }

        @JvmStatic
        fun <T> readNullableParcelable(parcel: Parcel, creator: Parcelable.Creator<T>): T? {
            // Reads an int flag first, and only a non-zero flag means a parcel body follows. The
            // writer must write 0 for null, or 1 followed by the object.
            return if (parcel.readInt() != 0) creator.createFromParcel(parcel) else null
        }

        @JvmStatic
        fun colorToRgbaString(color: Int): String {
            val level = Defaults.level
            // Locale.US keeps a dot as the decimal mark. For example, 0x80FF0000 gives alpha
            // 128/255 ≈ 0.502 and so "rgba(255,0,0,0.502)".
            return String.format(
                Locale.US,
                "rgba(%d,%d,%d,%.3f)",
                Color.red(color),
                Color.green(color),
                Color.blue(color),
                Color.alpha(color) / 255.0
            )
        }

        @JvmStatic
        fun commitFragment(
            activity: AppCompatActivity,
            fragment: Fragment,
            containerViewId: Int,
            tag: String,
            addToBackStack: Boolean,
            allowStateLoss: Boolean,
        ) {
            // The commit extension uses commitAllowingStateLoss when allowStateLoss is true.
            // Either way the transaction runs asynchronously.
            activity.supportFragmentManager.commit(allowStateLoss) {
                val transaction = this
                // Replace removes any fragments already in the container. The tag serves both to
                // find the fragment later and as the back-stack entry name.
                transaction.replace(containerViewId, fragment, tag)
                if (addToBackStack) {
                    transaction.addToBackStack(tag)
                }
            }
        }

        @JvmStatic
        fun showFragment(
            activity: AppCompatActivity,
            fragment: Fragment,
            containerViewId: Int,
            tag: String,
            flags: Int,
        ) {
            // Bit 8 of flags selects the back stack; for example, flags 9 gives 9 and 8 = 8, so
            // the back stack is added. State loss is always allowed here.
            val addToBackStack = (flags and 8) != 0
            commitFragment(activity, fragment, containerViewId, tag, addToBackStack, true)
        }

        // --- DYNAMITE CLASS LOADER UTILS ---
        // Finds or starts the GmsDynamite thread and caches its context class loader
        @Synchronized
        @JvmStatic
        fun getDynamiteClassLoader(): ClassLoader? {
            val threadName = "GmsDynamite"
            // Only an empty cache leads to a search. The whole method is synchronized, so
            // concurrent callers wait rather than starting duplicate threads.
            if (dynamiteClassLoader == null) {
                var loaderThread = dynamiteLoaderThread
                var loader: ClassLoader? = null
                if (loaderThread == null) {
                    // The search is rooted at the main thread's group.
                    val threadGroup = Looper.getMainLooper().thread.threadGroup
                    if (threadGroup != null) {
                        // The Void class object serves as a process-wide lock around the group and
                        // thread enumeration.
                        synchronized(Void::class.java) {
                            var x: Throwable? = null
                            try {
                                // The array is sized to the group's active count; enumerate fills
                                // it with groups from the whole subtree.
                                val groupCount = threadGroup.activeGroupCount()
                                val groups = arrayOfNulls<ThreadGroup>(groupCount)
                                threadGroup.enumerate(groups)
                                var group: ThreadGroup? = null
                                for (index in 0 until groupCount) {
                                    val candidate = groups[index]!!
                                    if ("dynamiteLoader" == candidate.name) {
                                        group = candidate
                                        break
                                    }
                                }
                                if (group == null) {
                                    // A "dynamiteLoader" group is created under the main group
                                    // when none exists, so the loader thread lives in a known
                                    // group.
                                    group = ThreadGroup(threadGroup, "dynamiteLoader")
                                }
                                val threadCount = group.activeCount()
                                val threads = arrayOfNulls<Thread>(threadCount)
                                // The thread is searched by name only inside the chosen group.
                                group.enumerate(threads)
                                for (index in 0 until threadCount) {
                                    val candidate = threads[index]!!
                                    if (threadName == candidate.name) {
                                        loaderThread = candidate
                                        break
                                    }
                                }
                                if (loaderThread == null) {
                                    // A new thread starts with a null context class loader. The
                                    // loader read below is whatever the thread holds at that
                                    // moment.
                                    val thread = LoaderThread(group, threadName)
                                    loaderThread = thread
                                    thread.contextClassLoader = null
                                    thread.start()
                                }
                            } catch (se: SecurityException) {
                                x = se
                            }
                            if (x != null) {
                                Log.w("DynamiteLoaderV2CL", "Failed to enumerate thread/threadgroup " + x.message)
                            }
                        }
                    }
                    // The thread is stored even when null. Only a non-null field skips the search
                    // on the next call.
                    dynamiteLoaderThread = loaderThread
                }

                val thread = loaderThread
                if (thread != null) {
                    // The context loader is read under the thread's own monitor.
                    synchronized(thread) {
                        try {
                            loader = dynamiteLoaderThread!!.contextClassLoader
                        } catch (se: SecurityException) {
                            Log.w("DynamiteLoaderV2CL", "Failed to get thread context classloader " + se.message)
                        }
                    }
                }
                // A null loader is cached as null, so the next call repeats only the read, not the
                // search.
                dynamiteClassLoader = loader
            }

            return dynamiteClassLoader
        }
    }

    /**
     * Every DTD and content-model callback below ignores its arguments.
     */
    override fun startDTD(locator: XMLLocator?, augs: Augmentations?) {}

    override fun startParameterEntity(name: String?, identifier: XmlResourceId?, encoding: String?, augs: Augmentations?) {}

    override fun textDecl(version: String?, encoding: String?, augs: Augmentations?) {}

    override fun endParameterEntity(name: String?, augs: Augmentations?) {}

    override fun startExternalSubset(identifier: XmlResourceId?, augs: Augmentations?) {}

    override fun endExternalSubset(augs: Augmentations?) {}

    override fun comment(text: XmlText?, augs: Augmentations?) {}

    override fun processingInstruction(target: String?, data: XmlText?, augs: Augmentations?) {}

    override fun elementDecl(name: String?, contentModel: String?, augs: Augmentations?) {}

    override fun startAttlist(elementName: String?, augs: Augmentations?) {}

    override fun attributeDecl(
        elementName: String?,
        attributeName: String?,
        type: String?,
        enumeration: Array<String>?,
        defaultType: String?,
        defaultValue: XmlText?,
        nonNormalizedDefaultValue: XmlText?,
        augs: Augmentations?,
    ) {}

    override fun endAttlist(augs: Augmentations?) {}

    override fun internalEntityDecl(name: String?, text: XmlText?, nonNormalizedText: XmlText?, augs: Augmentations?) {}

    override fun externalEntityDecl(name: String?, identifier: XmlResourceId?, augs: Augmentations?) {}

    override fun unparsedEntityDecl(name: String?, identifier: XmlResourceId?, notation: String?, augs: Augmentations?) {}

    override fun notationDecl(name: String?, identifier: XmlResourceId?, augs: Augmentations?) {}

    override fun startConditional(type: Short, augs: Augmentations?) {}

    override fun ignoredCharacters(text: XmlText?, augs: Augmentations?) {}

    override fun endConditional(augs: Augmentations?) {}

    override fun endDTD(augs: Augmentations?) {}

    override fun setDTDSource(source: XMLDTDSource?) {}

    /**
     * setDTDSource keeps nothing, so no source is ever reported back.
     */
    override fun getDTDSource(): XMLDTDSource? = null

    override fun startContentModel(elementName: String?, augs: Augmentations?) {}

    override fun any(augs: Augmentations?) {}

    override fun empty(augs: Augmentations?) {}

    override fun startGroup(augs: Augmentations?) {}

    override fun pcdata(augs: Augmentations?) {}

    override fun element(name: String?, augs: Augmentations?) {}

    override fun separator(type: Short, augs: Augmentations?) {}

    override fun occurrence(type: Short, augs: Augmentations?) {}

    override fun endGroup(augs: Augmentations?) {}

    override fun endContentModel(augs: Augmentations?) {}

    override fun setDTDContentModelSource(source: XMLDTDContentModelSource?) {}

    /**
     * Like getDTDSource, this returns null because the matching setter stores nothing.
     */
    override fun getDTDContentModelSource(): XMLDTDContentModelSource? = null
}
