package albumcreate

/**
 * Told when the user asks for a new album.
 */
interface CreateAlbumListener {
    fun onCreateAlbum()
}
