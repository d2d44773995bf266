// Stand-in for a library internal reached only from AdLoadHandler's banner-slot kind, which nothing
// in the app constructs: takes one value.
package callback

fun interface ResultHandler<T> {
    fun accept(value: T)
}
