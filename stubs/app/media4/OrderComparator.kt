// Stand-in (library internals: a registry entry of Glide-like encoders/transcoders), reached only from app.media4.MediaCollection, which nothing in the app constructs.
package app.media4

/** A transcoder entry: from fromClass to toClass. */
class OrderComparator(@JvmField val fromClass: Class<*>, @JvmField val toClass: Class<*>)
