// Stand-in for media3 Transformer internals (the video frame processor factory settings); only
// unreached kinds of app.delegate.TaggedDelegate use it.
package media

class TransformerOptions
