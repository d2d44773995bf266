/*
 * Media player error callback that does not act inside the callback. It passes the view, the error
 * code and the context to an ErrorTask posted through the video view's mainHandler.
 */
package app.gallery;

import android.content.Context;
import android.media.MediaPlayer;

import com.fenvaro.photos.gallery.simple.widget.video.GalleryVideoView;

public final class VideoErrorListener implements MediaPlayer.OnErrorListener {
    public final GalleryVideoView videoView;
    public final Context context;

    public VideoErrorListener(GalleryVideoView galleryVideoView, Context context) {
        this.videoView = galleryVideoView;
        this.context = context;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        int state = GalleryVideoView.STATE_IDLE;
        GalleryVideoView galleryVideoView = this.videoView;
        Context context = this.context;
        galleryVideoView.mainHandler.post(new ErrorTask(galleryVideoView, what, context, 0));
        // Returning false tells MediaPlayer the error was not handled, so its
        // OnCompletionListener, if one is set, is still called.
        return false;
    }
}
