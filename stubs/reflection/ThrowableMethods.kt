// Stand-in for the Kotlin stdlib's private PlatformImplementations.ReflectThrowable, which the
// stdlib does not expose: Throwable.addSuppressed looked up reflectively, null when absent.
package reflection

import java.lang.reflect.Method

object ThrowableMethods {
    @JvmField
    val addSuppressed: Method? = Throwable::class.java.methods.find {
        it.name == "addSuppressed" && it.parameterTypes.singleOrNull() == Throwable::class.java
    }
}
