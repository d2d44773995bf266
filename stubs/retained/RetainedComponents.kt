// Stand-in for Hilt's ActivityRetainedComponentManager internals (the builder entry point and the
// package-private ActivityRetainedComponentViewModel), which hilt-android does not expose: the
// ViewModel that keeps an activity-retained component and its saved-state holder.
package retained

import androidx.lifecycle.ViewModel

interface RetainedComponentEntryPoint

class RetainedComponentViewModel(@JvmField val component: Any, @JvmField val savedStateHandleHolder: Any) : ViewModel()
