// Stand-in for the Kotlin stdlib's private JDK7PlatformImplementations.ReflectSdkVersion, which
// the stdlib does not expose: the Android SDK level read reflectively, null off Android.
package platform

object SdkVersion {
    @JvmField
    val value: Int? = try {
        Class.forName("android.os.Build\$VERSION").getField("SDK_INT").get(null) as? Int
    } catch (e: Throwable) {
        null
    }?.takeIf { it > 0 }
}
