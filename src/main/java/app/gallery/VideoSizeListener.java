/*
 * Records the player's new video dimensions on the GalleryVideoView, then queues follow-up work on
 * the view's mainHandler.
 */
package app.gallery;

import android.media.MediaPlayer;

import app.ui.deferred.ActionRunnable;

import com.fenvaro.photos.gallery.simple.widget.video.GalleryVideoView;

public final class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
    public final GalleryVideoView videoView;

    public VideoSizeListener(GalleryVideoView galleryVideoView) {
        this.videoView = galleryVideoView;
    }

    @Override
    public final void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        int state = GalleryVideoView.STATE_IDLE;
        GalleryVideoView galleryVideoView = this.videoView;
        galleryVideoView.videoWidth = width;
        galleryVideoView.videoHeight = height;
        // Both fields are assigned before the post, so the queued task already sees the new width
        // and height. The values are stored as reported, with no check for zero.
        galleryVideoView.mainHandler.post(new ActionRunnable(galleryVideoView, 15));
    }
}
