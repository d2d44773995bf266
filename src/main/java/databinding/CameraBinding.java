/*
 * Groups the camera screen's views into one object of public final fields, from the GL preview
 * surface and shutter to the look slider, sticker and burst controls. Unlike the inflating
 * bindings it has no inflate or bind: every reference arrives through the constructor, which
 * stores it without any null check, and getRoot returns the ConstraintLayout root. Because every
 * field is final, a view swapped into the layout after construction is not seen through this
 * object.
 */
package databinding;

import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.work.impl.model.n_2;

import com.fenvaro.camera.makeup.cam.widget.CameraTopBarView;
import com.fenvaro.camera.makeup.cam.widget.CameraZoomAndFocusView2;
import com.fenvaro.camera.makeup.cam.widget.CountDownView;
import com.fenvaro.camera.makeup.cam.widget.GridView;
import com.fenvaro.camera.makeup.cam.widget.NoModeFlashLightView;
import com.fenvaro.camera.makeup.cam.widget.ShutterButton;
import com.google.android.material.slider.Slider;
import com.google.android.material.tabs.TabLayout;

import holder.LayoutHolder;

/**
 * View binding of the camera screen. CameraFragment.onCreateView looks the views up and builds it,
 * so the constructor is public.
 */
public final class CameraBinding {
    /**
     * Kept private and reached only through getRoot.
     */
    private final ConstraintLayout rootView;

    public final FrameLayout cameraStickerContainer;
    public final AppCompatImageButton btnCameraLookClose;
    public final AppCompatImageButton btnCameraLookReset;
    public final AppCompatImageButton btnCameraLookCompare;
    public final AppCompatImageButton btnCameraLookFavorite;
    public final AppCompatImageView btnCameraMusic;
    public final AppCompatImageButton btnCameraSwitchMode;
    public final AppCompatImageButton btnCameraSticker;
    public final AppCompatImageView cameraFloatingButton;
    public final ConstraintLayout cameraBottomLayout;
    public final AppCompatImageView cameraBurstCancelBtn;
    public final GLSurfaceView cameraGlSurface;
    public final GridView cameraGrid;
    /** Burst bar: b close button, c the bar layout, d the count text, e the title text. */
    public final n_2 burstShoot;
    public final LayoutHolder cameraUnavailableLayout;
    public final Slider cameraLookSlider;
    public final TabLayout cameraMainTabLayout;
    public final ShutterButton cameraShutter;
    public final FrameLayout cameraSubFragmentContainer;
    public final FrameLayout cameraPreviewFrame;
    public final CameraTopBarView cameraTopBar;
    public final AppCompatTextView cameraRecordTime;
    public final CameraZoomAndFocusView2 cameraZoomAndFocus;
    public final CountDownView cameraCountDown;
    public final NoModeFlashLightView cameraFlashLight;
    public final FrameLayout makeupSlideControlContainer;
    /**
     * cameraPreviewCover and stickerPanelMask are typed only as View, so callers need a cast for
     * any widget-specific method.
     */
    public final View cameraPreviewCover;
    public final FrameLayout cameraPreviewContainer;
    public final View stickerPanelMask;
    public final AppCompatTextView cameraHintText;

    /**
     * Arguments are matched by position, and many share a type, so the caller must pass them in
     * exactly this order; for example swapping btnCameraLookClose and btnCameraLookReset, both
     * AppCompatImageButton, still compiles but wires each field to the other button. No argument
     * is checked, so a null passed here stays null in its field.
     */
    public CameraBinding(ConstraintLayout rootView, FrameLayout cameraStickerContainer,
            AppCompatImageButton btnCameraLookClose, AppCompatImageButton btnCameraLookReset,
            AppCompatImageButton btnCameraLookCompare, AppCompatImageButton btnCameraLookFavorite,
            AppCompatImageView btnCameraMusic, AppCompatImageButton btnCameraSwitchMode,
            AppCompatImageButton btnCameraSticker, AppCompatImageView cameraFloatingButton,
            ConstraintLayout cameraBottomLayout, AppCompatImageView cameraBurstCancelBtn,
            GLSurfaceView cameraGlSurface, GridView cameraGrid, n_2 burstShoot,
            LayoutHolder cameraUnavailableLayout, Slider cameraLookSlider, TabLayout cameraMainTabLayout,
            ShutterButton cameraShutter, FrameLayout cameraSubFragmentContainer,
            FrameLayout cameraPreviewFrame, CameraTopBarView cameraTopBar,
            AppCompatTextView cameraRecordTime, CameraZoomAndFocusView2 cameraZoomAndFocus,
            CountDownView cameraCountDown, NoModeFlashLightView cameraFlashLight,
            FrameLayout makeupSlideControlContainer, View cameraPreviewCover,
            FrameLayout cameraPreviewContainer, View stickerPanelMask, AppCompatTextView cameraHintText) {
        this.rootView = rootView;
        this.cameraStickerContainer = cameraStickerContainer;
        this.btnCameraLookClose = btnCameraLookClose;
        this.btnCameraLookReset = btnCameraLookReset;
        this.btnCameraLookCompare = btnCameraLookCompare;
        this.btnCameraLookFavorite = btnCameraLookFavorite;
        this.btnCameraMusic = btnCameraMusic;
        this.btnCameraSwitchMode = btnCameraSwitchMode;
        this.btnCameraSticker = btnCameraSticker;
        this.cameraFloatingButton = cameraFloatingButton;
        this.cameraBottomLayout = cameraBottomLayout;
        this.cameraBurstCancelBtn = cameraBurstCancelBtn;
        this.cameraGlSurface = cameraGlSurface;
        this.cameraGrid = cameraGrid;
        this.burstShoot = burstShoot;
        this.cameraUnavailableLayout = cameraUnavailableLayout;
        this.cameraLookSlider = cameraLookSlider;
        this.cameraMainTabLayout = cameraMainTabLayout;
        this.cameraShutter = cameraShutter;
        this.cameraSubFragmentContainer = cameraSubFragmentContainer;
        this.cameraPreviewFrame = cameraPreviewFrame;
        this.cameraTopBar = cameraTopBar;
        this.cameraRecordTime = cameraRecordTime;
        this.cameraZoomAndFocus = cameraZoomAndFocus;
        this.cameraCountDown = cameraCountDown;
        this.cameraFlashLight = cameraFlashLight;
        this.makeupSlideControlContainer = makeupSlideControlContainer;
        this.cameraPreviewCover = cameraPreviewCover;
        this.cameraPreviewContainer = cameraPreviewContainer;
        this.stickerPanelMask = stickerPanelMask;
        this.cameraHintText = cameraHintText;
    }

    /**
     * Returns the same root instance that was passed to the constructor.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
