// Stand-in for the other gallery app's thumbnail strip entry; read only by the thumbnail kind of
// DetailGlideListener, which nothing in this app constructs.
package thumbnail

import items.ListItem

open class ThumbnailItem : ListItem
