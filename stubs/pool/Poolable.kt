// Stand-in for a recyclable object, reached only from app.media.PlayerBase, which nothing in the app
// constructs.
package pool

interface Poolable
