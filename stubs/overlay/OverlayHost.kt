// Stand-in for Google Mobile Ads internals (no ads SDK here), reached only from
// core.dispatch.DispatchRunnable kinds 3-6 and 13.
package overlay

import android.app.Activity

class OverlayHost(@JvmField val activity: Activity) {
    @JvmField var finishOnClose = false
}
