// Stand-in for a search result of the other gallery app;
// reached only from a kind of the merged app.sticker.ui.ChangeObserver that nothing in the app
// constructs.
package searchdata

class SearchItem(
    @JvmField val title: String?,
    @JvmField val mediaList: List<Any?>,
    @JvmField val imageCount: Int,
    @JvmField val videoCount: Int,
)
