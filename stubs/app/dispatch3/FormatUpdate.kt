// Stand-in for a media3 format change event (internals), reached only from kind 0 of app.dispatch3.DispatchTask, which nothing in the app constructs.
package app.dispatch3

import androidx.media3.common.k0_2

class FormatUpdate(@JvmField val value: k0_2?, @JvmField val format: Any?)
