// Stand-in (library internals: a registry entry of Glide-like encoders/transcoders), reached only from app.media4.MediaCollection, which nothing in the app constructs.
package registry

class HandlerEntry(@JvmField val dataClass: Class<*>, @JvmField val handler: handler.MediaHandler)
