package detailactions

/** The actions of a media detail page's bottom bar. */
interface DetailActionListener {
    fun onPlayRequested()

    fun onPauseRequested()

    fun onShareRequested()

    fun onEditRequested()

    fun onDetailAction()

    fun onFavoriteChanged(z: Boolean)
}
