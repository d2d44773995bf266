// Stand-in for the FaceUnity SDK's log; no FaceUnity here.
package kitutil

object KitLog {
    @JvmStatic fun debug(tag: String, message: String) {}
}
