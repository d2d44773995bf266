// Stand-ins for a model-loader factory and its registry, reached only from app.media.PlayerBase, which
// nothing in the app constructs.
package gallery.thumb

/** A loader of one model kind. */
interface Loader

/** The registry a factory builds its loader from. */
interface LoaderRegistry

/** A source of thumbnails. */
interface ThumbSource

/** Builds a loader from the registry. */
interface LoaderFactory {
    fun build(registry: LoaderRegistry): Loader
}
