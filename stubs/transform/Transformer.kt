// Stand-in for a library-internal value transformer; only unreached parts of app.util.misc.AppHelper (an R8-merged object the app reaches only through toColor) use it.
package transform

interface Transformer {
    fun transform(o: Any?): Any
}
