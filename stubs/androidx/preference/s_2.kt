// Stand-in for a package-private preference step, reached only from kind 26 of
// core.dispatch.DispatchRunnable, which nothing in the app constructs.
package androidx.preference

open class s_2 {
    open fun m() {}
}
