// Stand-in for the feedback screen of another app built from the same library; not in this app's
// manifest, reached only from kinds of merged classes (TextChangeWatcher, ChangeObserver2,
// DialogClickListener) that this app does not construct. Members are the ones those kinds call.
package net.fenvaro.android.xmlparser.feedback

import android.app.Activity
import android.app.Dialog

class FeedbackActivity : Activity() {
    @JvmField var progressDialog: Dialog? = null

    companion object {
        const val REQUEST_CODE: Int = 1001

        /** The feedback text changed; the stand-in has no form to update. */
        @JvmStatic
        fun onInputChanged(activity: FeedbackActivity) {
        }
    }
}
