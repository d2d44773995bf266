// Stand-in for emoji2's font request config (library internals), reached only from kind 12 of app.dispatch3.DispatchTask, which nothing in the app constructs.
package fontrequest

import fontloader.FontLoader

class FontConfig(@JvmField val loader: FontLoader)

object FontConfigFactory {
    /** No downloadable-font provider here. */
    @JvmStatic
    fun create(context: Any?): FontConfig? = null
}
