// Stand-in for PreferenceFragmentCompat's package-private bindPreferences step, reached only from
// kind 24 of core.dispatch.DispatchRunnable.
package androidx.preference

open class c_2 {
    open fun g1() {}
}
