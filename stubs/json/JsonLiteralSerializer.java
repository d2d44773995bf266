// Stand-in for a library's literal serializer entry; only unreached kinds of app.motion.PooledCollection use it.
package json;

public class JsonLiteralSerializer {
}
