package app.listeners

import com.bumptech.glide.RequestManager

/** What a media list adapter and its holders read from the screen that hosts the list. */
interface MediaHolderListener {
    /** The Glide request manager the list's thumbnails load through. */
    fun provideRequestManager(): RequestManager

    /** Whether images and videos take the list's alternate item layouts. */
    fun useAlternateLayout(): Boolean
}
