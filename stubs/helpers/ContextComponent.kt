// Stand-in for a library's context-bound component; only an unreached kind of
// app.delegate.TaggedDelegate uses it.
package helpers

import android.content.Context

class ContextComponent(@JvmField val context: Context)
