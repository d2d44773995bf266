// Stand-in for an animation keyframe, reached only from app.media.PlayerBase, which nothing in the app
// constructs.
package frames

interface Keyframe {
    fun isStatic(): Boolean
}
