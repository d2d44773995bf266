/*
 * Routes a SurfaceTexture frame callback to one of several owners, chosen by kind. Kind 0 raises
 * the frameAvailable flag of a DetailFragment. Kind 1, and any other value, tells the
 * FrameDataPool processor of a CameraController or a Camera2Controller that a frame was consumed.
 * The owner passed in must match its kind, or the cast throws ClassCastException.
 */
package app.motion;

import app.camera.Camera2Controller;
import app.camera.CameraController;
import app.camera.FrameDataPool;

import android.graphics.SurfaceTexture;

import com.fenvaro.photos.gallery.common.lib.ui.detail.DetailFragment;

public final class FrameListener implements SurfaceTexture.OnFrameAvailableListener {
    public final int kind;
    public final Object owner;

    public FrameListener(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
        switch (this.kind) {
            case 0:
                ((DetailFragment) this.owner).frameAvailable.set(true);
                return;
            case 1:
                ((FrameDataPool) ((CameraController) this.owner).getProcessor()).onFrameConsumed();
                return;
            default:
                ((FrameDataPool) ((Camera2Controller) this.owner).getProcessor()).onFrameConsumed();
                return;
        }
    }
}
