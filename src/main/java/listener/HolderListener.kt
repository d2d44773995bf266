package listener

/** The listener a gallery list's header and media holders report to (mode 1 of app.gallery.adapter.MediaAdapter passes a g_2). */
interface HolderListener
