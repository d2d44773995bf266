package callback

import listener.ItemChangeListener

/** Told about the item a rename produced. */
interface RenameListener : ItemChangeListener
