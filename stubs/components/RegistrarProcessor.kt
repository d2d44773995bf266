// Stand-in for Firebase's component-registrar processor (no Firebase here); only unreached parts of app.util.misc.AppHelper (an R8-merged object the app reaches only through toColor) use it.
package components

interface RegistrarProcessor {
    fun getItems(): Set<Any>
}
