// Stand-in for the other gallery app's CompatVideoView (a VideoView with a loading dialog and its
// listeners). Only unconstructed kinds use it (DispatchRunnable kind 8; ActionRunnable kinds 5, 7, 9).
package com.fenvaro.photos.gallery.simple.widget

import android.app.Dialog
import android.content.Context
import android.media.MediaPlayer
import android.util.AttributeSet
import android.widget.VideoView

open class CompatVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    VideoView(context, attrs) {
    @JvmField var dialog: Dialog? = null
    @JvmField var preparedListener: MediaPlayer.OnPreparedListener = MediaPlayer.OnPreparedListener { }
    @JvmField var completionListener: MediaPlayer.OnCompletionListener = MediaPlayer.OnCompletionListener { }
}
