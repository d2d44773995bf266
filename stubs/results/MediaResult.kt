// Stand-in for a media query result of the other gallery app;
// reached only from a kind of the merged app.sticker.ui.ChangeObserver that nothing in the app
// constructs.
package results

class MediaResult(
    @JvmField val mediaList: List<Any?>,
    @JvmField val allMediaList: List<Any?>,
    @JvmField val imageCount: Int,
    @JvmField val videoCount: Int,
)
