// Stand-in (library or SDK internals), reached only from kinds of the merged class app.dispatch2.TaskRunner, which nothing in the app constructs.
package components

import inject.ValueProvider

class LazySetProvider(@JvmField val values: MutableSet<Any?>?) {
    @JvmField val pendingProviders: MutableSet<ValueProvider> = HashSet()
}
