package sticker

import app.sticker.ui.BackgroundPickerFragment

/**
 * A background download started from [owner]; the finished item is stored through the owner's
 * download DAO (r_2 kind 10).
 */
class BackgroundDownloadTask(@JvmField val owner: BackgroundPickerFragment)
