// Stand-in for an image loader's pooled-object factory (library internal); only an unreached kind
// of app.imagefilter.FilterStack uses it.
package factories

class PoolFactory(@JvmField val owner: Any?, @JvmField val kind: Int) {
    fun create(): Any? = null
}
