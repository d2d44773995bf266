/*
 * Runs a camera screen with makeup, beauty, sticker and look panels. onCreateView binds the layout
 * by hand, and initView wires the listeners and launches the flow collectors. The fragment reacts
 * to camera, permission and visibility callbacks from BaseCameraFragment. A shutter action goes
 * through updateCaptureUi, which either cancels a running count-down, starts a burst or timer
 * count-down, or flags the presenter to capture at once; video goes through startRecording and
 * stopRecording on the same presenter. Before capture or recording the bars and panels are hidden,
 * and hideSubFragment records what was showing so that restoreSubFragment can bring it back.
 * applyPreviewScaffold resizes the whole layout for a preview ratio, and the sticker panel methods
 * keep the shutter's activated state and the system bar appearance in step with the current
 * scaffold.
 */
package com.fenvaro.camera.makeup.cam

import android.opengl.GLSurfaceView
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.s_2
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.p_2
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Placeholder
import androidx.core.view.children
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.media3.transformer.W_2
import androidx.work.impl.model.n_2
import alert.PositiveButtonListener
import anim.AnimationCallback
import anim.ViewAnimations
import camerakit.CameraTask
import app.album.adapter.ClickHandler
import com.fenvaro.camera.makeup.cam.base.BaseCameraFragment
import com.fenvaro.camera.makeup.cam.base.PermissionState
import com.fenvaro.camera.makeup.cam.base.PreviewScaffold
import com.fenvaro.camera.makeup.cam.base.PreviewViewModel
import com.fenvaro.camera.makeup.cam.base.SoundToggleBlock
import com.fenvaro.camera.makeup.cam.sticker.StickerFragment
import com.fenvaro.camera.makeup.cam.subfragments.BeautyFragment
import com.fenvaro.camera.makeup.cam.subfragments.TabFragment
import com.fenvaro.camera.makeup.cam.subfragments.FilterTabFragment
import com.fenvaro.camera.makeup.cam.subfragments.MakeupFragment
import com.fenvaro.camera.makeup.cam.subfragments.ShapeFragment
import com.fenvaro.camera.makeup.cam.subfragments.dialogs.LookFavoriteDialog
import com.fenvaro.camera.makeup.cam.utils.CameraHelper
import com.fenvaro.camera.makeup.cam.utils.PermissionHelper
import com.fenvaro.camera.makeup.cam.widget.CameraTopBarView
import com.fenvaro.camera.makeup.cam.widget.CameraZoomAndFocusView2
import com.fenvaro.camera.makeup.cam.widget.CountDownView
import com.fenvaro.camera.makeup.cam.widget.GridView
import com.fenvaro.camera.makeup.cam.widget.NoModeFlashLightView
import com.fenvaro.camera.makeup.cam.widget.ShutterButton
import com.fenvaro.camera.makeup.cam.widget.ShutterType
import com.fenvaro.camera.makeup.commonui.data.LookIntent
import com.fenvaro.camera.makeup.commonui.data.StickerIntent
import com.fenvaro.camera.makeup.commonui.data.UserIntent
import com.fenvaro.camera.makeup.commonui.viewmodel.CameraViewModel
import com.fenvaro.camera.makeup.commonui.viewmodel.CameraViewModel2
import com.fenvaro.camera.makeup.commonui.viewmodel.MakeupViewModel
import com.fenvaro.camera.makeup.commonui.viewmodel.ShapeResetBlock
import com.fenvaro.camera.makeup.commonui.viewmodel.SkinResetBlock
import com.fenvaro.camera.makeup.sdk.MakeupConfig
import com.fenvaro.camera.makeup.sdk.MusicFilterController
import com.google.android.gms.internal.measurement.A1_2
import androidx.viewbinding.ViewBindings
import com.google.android.material.slider.Slider
import com.google.android.material.tabs.TabLayout
import androidx.core.os.BundleCompat
import databinding.CameraBinding
import dialog.NegativeButtonListener
import encoder.MediaAudioEncoder
import encoder.MediaMuxerWrapper
import encoder.MediaVideoEncoder
import files.VideoFiles
import formatter.SliderLabelFormatter
import holder.LayoutHolder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.Logger
import permission.PermissionClickListener
import androidx.transition.Fade
import transition.TransitionEndListener
import androidx.transition.TransitionManager
import androidx.transition.Transition
import java.io.IOException
import java.util.Locale
import java.util.concurrent.CountDownLatch
import kotlin.math.abs

/**
 * Handles clicks for each view that initView registers with this as its listener. viewBinding is
 * only assigned in onCreateView, so any member that reads it must run after that.
 */
class CameraFragment : BaseCameraFragment(), View.OnClickListener {
    /**
     * Reading this before onCreateView has run throws UninitializedPropertyAccessException.
     */
    lateinit var viewBinding: CameraBinding
    /**
     * Holds the latest dialog from showErrorDialog. That dialog is dismissed before it is
     * replaced, and again in onDestroyView if it is still showing.
     */
    var dialog: AlertDialog? = null
    /**
     * Parsed from the "camera_intent" argument in onCreate, and null when there are no arguments.
     * onCameraStateChanged uses it to choose the sticker, look and user-intent loaders.
     */
    var intent: UserIntent? = null
    /**
     * Every playSound and release call goes through a safe call, so sounds are skipped while this
     * is null.
     */
    var cameraHelper: CameraHelper? = null
    /**
     * Set by hideSubFragment to whether the sub-fragment container was visible at that moment.
     * restoreSubFragment acts only when it is true.
     */
    var subFragCollapsed: Boolean = false
    /**
     * Whether the look slider was visible when hideSubFragment ran. restoreSubFragment shows the
     * slider again only when this is true, and then clears it.
     */
    var subFragList: Boolean = false

    /**
     * Scoped to the activity, so the insets, resumed state and system bar appearance used here are
     * shared with other users of that activity's view model.
     */
    val cameraViewModel: CameraViewModel2 by activityViewModels()
    val previewViewModel: PreviewViewModel by viewModels()
    val beautyViewModel: CameraViewModel by viewModels()
    val lookViewModel: MakeupViewModel by viewModels()

    /**
     * Starts at BurstMode.None. The look-close click sets it back to None, and the look-reset
     * click reads it to choose between resetting the Shape parameters and the Skin parameters.
     */
    val burstState = MutableStateFlow(BurstMode.None)
    /**
     * Captured once at construction and passed with 0 to A1_2.l; that call produces the
     * record-time text shown when recording starts.
     */
    val timeLocale: Locale = Locale.getDefault()
    /**
     * These listener objects are created once per fragment instance and registered in initView, so
     * each new view reuses the same instances.
     */
    val topBarListener = W_2(this, 5)
    val tabListener = TabListener(this)
    val zoomFocusListener = s_2(this, 14)
    val shutterListener = p_2(this, 9)
    val sliderLabelFormatter = SliderLabelFormatter(this, 29)

    /**
     * Returns true once the record-time label is shown. It returns false when the presenter is
     * already recording and not paused, or when creating the output file or an encoder throws
     * IOException. The sticker panel, sub-fragment, bars and tab layout are hidden first, and the
     * catch block undoes this. If the record helper already reports recording, only an error is
     * logged, and the method still shows the label and returns true.
     */
    fun startRecording(): Boolean {
        val presenter = cameraSession.cameraPresenter
        var started = false
        if (!(presenter.isRecording && !presenter.isPaused)) {
            hideStickerPanel()
            hideSubFragment()
            // Visibility 4 hides a view but keeps its space in the layout, so the constraints
            // around the hidden bars stay as they were during recording.
            viewBinding.cameraTopBar.visibility = 4
            viewBinding.cameraBottomLayout.visibility = 4
            viewBinding.cameraMainTabLayout.visibility = 4
            // Sound 2 plays only when the shutter-sound setting is on and cameraHelper is set;
            // stopRecording plays 3 when recording ends.
            if (settingsViewModel.shutterSoundEnabled.value) {
                cameraHelper?.playSound(2)
            }
            val recordPresenter = cameraSession.cameraPresenter
            if (!(recordPresenter.isRecording && !recordPresenter.isPaused)) {
                recordPresenter.isRecording = true
                // 9:16 previews are recorded at 1080x1920
                val (width, height) = if (abs(recordPresenter.previewWidth.toFloat() / recordPresenter.previewHeight - 0.5625F).toDouble() < 0.0001) {
                    Pair(1080, 1920)
                } else {
                    Pair(recordPresenter.previewWidth, recordPresenter.previewHeight)
                }
                val helper = recordPresenter.videoRecordHelper
                val surfaceView = recordPresenter.glSurfaceView
                if (helper.isRecording) {
                    Log.e("Video_RecordHelper", "startRecording failed ,VideoRecordHelper has  Recording now")
                } else {
                    // The helper's flags and elapsed time are reset before any file is created, so
                    // a previous session's stop request and time do not carry over. onProgress
                    // forwards each progress value to updateProgressTime.
                    helper.isRecording = true
                    helper.surfaceView = surfaceView
                    helper.stopRequested = false
                    helper.recordingTime = 0L
                    helper.onProgress = { updateProgressTime(it) }
                    try {
                        val outputFile = VideoFiles.createOutputFile(helper.context)
                        helper.outputFile = outputFile
                        val absolutePath = outputFile.absolutePath
                        val muxer = MediaMuxerWrapper(absolutePath)
                        // The latch is created with a count of two, just before the video and
                        // audio encoders are built on the same muxer with the helper's shared
                        // encoderListener.
                        helper.encoderLatch = CountDownLatch(2)
                        MediaVideoEncoder(muxer, helper.encoderListener, (width shl 1) shr 1, (height shl 1) shr 1)
                        MediaAudioEncoder(muxer, helper.encoderListener)
                        // Both encoders are prepared before either one starts, and the muxer is
                        // marked as not started before they start. The muxer is stored on the
                        // helper only after all of these steps succeed, so an IOException leaves
                        // helper.muxer unassigned in this call.
                        muxer.videoEncoder?.prepare()
                        muxer.audioEncoder?.prepare()
                        muxer.isStarted = false
                        muxer.videoEncoder?.startRecording()
                        muxer.audioEncoder?.startRecording()
                        helper.muxer = muxer
                    } catch (e: IOException) {
                        e.printStackTrace()
                        helper.isRecording = false
                        recordPresenter.isRecording = false
                        viewBinding.cameraTopBar.visibility = 0
                        viewBinding.cameraBottomLayout.visibility = 0
                        viewBinding.cameraMainTabLayout.visibility = 0
                        restoreSubFragment()
                        return false
                    }
                }
            }
            // Reached both after a successful start and when the helper was already recording. In
            // both cases the label starts from time 0.
            val recordTime = A1_2.l(0L, timeLocale)
            viewBinding.cameraRecordTime.text = recordTime
            viewBinding.cameraRecordTime.visibility = 0
            started = true
        }
        return started
    }

    /**
     * Applies the PreviewScaffold for a ratio. It takes the cached scaffold, or creates one for
     * the full screen size, and does nothing if that scaffold equals the one already in
     * previewViewModel. Otherwise it publishes the scaffold, updates the system bars, posts a
     * camera resolution change when the size differs, and resizes and re-activates the top bar,
     * preview, tab layout, bottom layout, floating button, sticker panel and burst row.
     */
    fun applyPreviewScaffold(ratio: Int, animate: Boolean) {
        val binding = viewBinding
        val layoutHelper = previewLayoutHelper
        val scaffold: PreviewScaffold = layoutHelper.cache.get(ratio)
            ?: layoutHelper.create(ratio, layoutHelper.screenWidth, layoutHelper.screenHeight, 0, 0)
        // This equality check stops repeated emissions of the same ratio from laying out the
        // screen again and restarting the camera resolution.
        if (previewViewModel.scaffold.value != scaffold) {
            previewViewModel.scaffoldState.update { scaffold }
            cameraViewModel.setSystemBarAppearance(scaffold.lightStatusBar, scaffold.lightNavigationBar)
            val baseSize = scaffold.baseSize
            // ratios 0 and 1 use a 4:3 preview, the others 16:9
            val (width, height) = if (ratio != 0 && ratio != 1) {
                // Example: with baseSize 1080, ratio 2 asks for 1920x1080 and ratio 0 asks for
                // 1440x1080. Integer division truncates, so a baseSize of 1000 gives 1777x1000 for
                // 16:9 and 1333x1000 for 4:3.
                Pair(baseSize * 16 / 9, baseSize)
            } else {
                Pair(baseSize * 4 / 3, baseSize)
            }
            val camera = cameraSession.cameraPresenter.renderer.camera
            val previewSize = camera.previewSize
            // A missing preview size counts as 0x0, so any non-zero target differs from it and a
            // resolution change is posted.
            val currentWidth = previewSize?.width ?: 0
            val currentHeight = previewSize?.height ?: 0
            if (currentWidth != width || currentHeight != height) {
                Logger.debug("KIT_FaceUnityCamera", "changeResolution  width:$width   height:$height")
                // The change runs as a CameraTask on the camera's handler. When that handler is
                // null, no change is posted.
                camera.handler?.post(CameraTask(width, camera, height, 0))
            }

            val cameraTopBar: View = binding.cameraTopBar
            cameraTopBar.isActivated = scaffold.topBarActivated
            val topBarParams = cameraTopBar.layoutParams as ConstraintLayout.LayoutParams
            val topBarHeight = scaffold.topBarHeight
            topBarParams.height = topBarHeight
            cameraTopBar.layoutParams = topBarParams

            val previewContainer = binding.cameraPreviewContainer
            val previewParams = previewContainer.layoutParams as ConstraintLayout.LayoutParams
            previewParams.height = scaffold.previewHeight
            val previewTop = scaffold.previewTop
            previewParams.topMargin = previewTop
            previewContainer.layoutParams = previewParams

            // Both insets are read once here and fixed into the floating button, sticker panel and
            // burst row margins at call time.
            val topInset = cameraViewModel.insets.value.top
            val bottomInset = cameraViewModel.insets.value.bottom

            val tabLayout = binding.cameraMainTabLayout
            val tabParams = tabLayout.layoutParams as ConstraintLayout.LayoutParams
            val tabHeight = scaffold.tabLayoutHeight
            tabParams.height = tabHeight
            tabLayout.layoutParams = tabParams
            val tabActivated = scaffold.tabActivated
            if (tabActivated) {
                // tabActivated chooses between two color-state lists for the tab text. The same
                // flag also drives the record-time label's activated state below.
                tabLayout.tabTextColors = resources.getColorStateList(2131099710, null)
            } else {
                tabLayout.tabTextColors = resources.getColorStateList(2131099709, null)
            }
            tabLayout.isActivated = tabActivated

            val bottomLayout: View = binding.cameraBottomLayout
            val bottomParams = bottomLayout.layoutParams as ConstraintLayout.LayoutParams
            val bottomHeight = scaffold.bottomLayoutHeight
            bottomParams.height = bottomHeight
            bottomLayout.layoutParams = bottomParams
            val bottomActivated = scaffold.bottomActivated
            bottomLayout.isActivated = bottomActivated
            // The shutter is activated whenever the bottom layout is. Otherwise it is activated
            // only while the sticker panel is visible.
            val shutterActivated = if (!bottomActivated) {
                viewBinding.cameraStickerContainer.visibility == 0
            } else {
                true
            }
            binding.cameraShutter.isActivated = shutterActivated
            binding.cameraRecordTime.isActivated = tabActivated

            val floatingButton: View = binding.cameraFloatingButton
            val floatingParams = floatingButton.layoutParams as ConstraintLayout.LayoutParams
            // Example: tab height 100, bottom height 200, spacing 20, extra margin 30 and bottom
            // inset 40 give a margin of 390 when the tab layout is not activated, and 360 when it
            // is.
            val bottomOffset = tabHeight + bottomHeight + scaffold.bottomSpacing
            floatingParams.bottomMargin = (if (!tabActivated) bottomOffset + scaffold.extraBottomMargin else bottomOffset) + bottomInset
            floatingButton.layoutParams = floatingParams

            val stickerPanelHeight = resources.getDimensionPixelSize(2131165305)
            val stickerContainer: View = binding.cameraStickerContainer
            val stickerParams = stickerContainer.layoutParams as ConstraintLayout.LayoutParams
            // The panel's height is its dimension resource plus bottomHeight plus bottomInset. For
            // example, 600 + 200 + 40 gives 840.
            stickerParams.height = stickerPanelHeight + bottomHeight + bottomInset
            stickerContainer.layoutParams = stickerParams

            val burstTopMargin = resources.getDimensionPixelSize(2131166256)
            val maxBurstOffset = resources.getDimensionPixelSize(2131165293) + burstTopMargin
            // The gap between the top inset plus the top bar and the preview's top edge. Example:
            // previewTop 300, topInset 60 and topBarHeight 140 give 100; if that is below
            // maxBurstOffset, the burst row's top margin becomes burstTopMargin + 100. A negative
            // or too-large gap leaves just burstTopMargin.
            val burstOffset = previewTop - topInset - topBarHeight
            val burstLayout: View = binding.burstShoot.c as LinearLayout
            val burstParams = burstLayout.layoutParams as ConstraintLayout.LayoutParams
            burstParams.topMargin = if (burstOffset >= 0 && burstOffset < maxBurstOffset) burstTopMargin + burstOffset else burstTopMargin
            burstLayout.layoutParams = burstParams

            val previewCover = binding.cameraPreviewCover
            // The cover is made visible before the delayed fade begins. Device levels below 2 get
            // a 150 ms fade, all others 300 ms.
            if (animate) {
                previewCover.visibility = 0
                previewContainer.clearAnimation()
                val duration = if (MakeupConfig.deviceLevel < 2) 150L else 300L
                val transition: Transition = Fade()
                transition.setDuration(duration)
                transition.addListener(TransitionEndListener(binding, 1))
                TransitionManager.beginDelayedTransition(previewContainer, transition)
            } else {
                previewCover.visibility = 4
            }
        }
    }

    /**
     * Refreshes the face engine and marks the shared state as not resumed. onResume, which follows
     * onStart, sets it back to true.
     */
    override fun onStart() {
        super.onStart()
        beautyViewModel.makeupManager.faceEngine.refresh()
        cameraViewModel.resumedState.update { false }
    }

    /**
     * Wires every listener and launches the flow collectors. The collectors run in the view
     * lifecycle scope, so they are cancelled when the view is destroyed.
     */
    override fun initView(view: View) {
        val binding = viewBinding
        binding.cameraTopBar.setOnTopBarListener(topBarListener)
        (binding.cameraUnavailableLayout.root as ConstraintLayout).setOnClickListener(PermissionClickListener(this, 15))
        binding.cameraZoomAndFocus.setOnZoomAndFocusListener(zoomFocusListener)
        binding.cameraFloatingButton.setOnClickListener(ClickHandler(3, this, binding))
        binding.btnCameraLookCompare.setOnTouchListener(CompareTouchListener(this, binding, 0))
        binding.btnCameraLookFavorite.setOnClickListener(this)
        binding.btnCameraLookReset.setOnClickListener(this)
        binding.btnCameraLookClose.setOnClickListener(this)
        (binding.burstShoot.b as AppCompatImageButton).setOnClickListener(this)
        binding.cameraBurstCancelBtn.setOnClickListener(this)
        binding.btnCameraMusic.setOnClickListener(this)
        // A cancelled count-down (a shutter tap while it runs) shows the bars and panels again.
        binding.cameraCountDown.onCancel = { onBurstFinished(); updateBurstLayoutVisibility(true) }

        val tabLayout = binding.cameraMainTabLayout
        // Tabs are added in TAB_TITLES order, so tab position i has title TAB_TITLES[i] and lines
        // up with key i in TAB_FRAGMENTS.
        for (titleRes in TAB_TITLES) {
            val tab = tabLayout.newTab()
            tab.setText(titleRes)
            tabLayout.addTab(tab)
        }
        // Selecting null before tabListener is attached leaves no tab selected, without notifying
        // that listener. The loop then also clears the selected flag on each child of the
        // TabLayout's first LinearLayout.
        tabLayout.selectTab(null, true)
        // clear the selected state of every tab view
        val tabStrip = tabLayout.children.firstOrNull { it is LinearLayout }
        if (tabStrip != null) {
            for (tabView in (tabStrip as LinearLayout).children) {
                tabView.isSelected = false
            }
        }
        tabLayout.addOnTabSelectedListener(tabListener)

        binding.stickerPanelMask.setOnClickListener(this)
        binding.btnCameraSticker.setOnClickListener(this)
        binding.btnCameraSwitchMode.setOnClickListener(this)

        binding.cameraShutter.setListener(shutterListener)
        val slider = binding.cameraLookSlider
        slider.setLabelFormatter(sliderLabelFormatter)
        slider.addOnChangeListener(LookSliderChangeListener(this))

        // Each collector gets this fragment, and most also get the binding. The order of these
        // lines is only the order in which they are launched.
        viewLifecycleOwner.lifecycleScope.launch(block = SubPanelCollector(this, binding, null))
        viewLifecycleOwner.lifecycleScope.launch(block = PreviewRatioCollector(this, null))
        viewLifecycleOwner.lifecycleScope.launch(block = GridCollector(this, binding, null))
        viewLifecycleOwner.lifecycleScope.launch(block = FlashModeCollector(this, binding, null))
        viewLifecycleOwner.lifecycleScope.launch(block = TimerCollector(this, binding, null))
        viewLifecycleOwner.lifecycleScope.launch(block = BurstCollector(this, binding, null))
        viewLifecycleOwner.lifecycleScope.launch(block = MusicCollector(this, binding, null))
        viewLifecycleOwner.lifecycleScope.launch(block = LookSliderCollector(this, binding, null))
        viewLifecycleOwner.lifecycleScope.launch(block = LookCollector(this, null))
        viewLifecycleOwner.lifecycleScope.launch(block = InsetsCollector(this, binding, null))
        viewLifecycleOwner.lifecycleScope.launch(block = TopBarCollector(this, binding, null))
    }

    /**
     * An open sticker panel consumes the back press by closing. Otherwise the top bar decides, and
     * its result is returned.
     */
    override fun onBackPressed(): Boolean {
        if (viewBinding.cameraStickerContainer.visibility == 0) {
            hideStickerPanel()
            return true
        }
        return viewBinding.cameraTopBar.onBackPressed()
    }

    /**
     * Without a zoom controller, maxZoom falls back to 1.0, which makes the range 1..1. The view
     * starts at 1.0 in every case.
     */
    override fun onCameraZoomReady() {
        val binding = viewBinding
        val zoomController = cameraSession.cameraPresenter.renderer.camera.zoomController
        val maxZoom = zoomController?.maxZoom() ?: 1.0F
        val zoomView = binding.cameraZoomAndFocus
        zoomView.minZoom = 1.0F
        zoomView.maxZoom = maxZoom
        zoomView.currentZoom = 1.0F
    }

    /**
     * On success the unavailable layout is removed and loaders are launched from intent. A
     * StickerIntent with a bundle name loads that item; a LookIntent with both keys loads that
     * look; otherwise the saved look key is used, or else the default look. Any non-null intent is
     * then also handed to UserIntentHandler. On failure the unavailable layout is shown, and an
     * error dialog appears only when alreadyAvailable is false.
     */
    override fun onCameraStateChanged(success: Boolean, alreadyAvailable: Boolean) {
        val binding = viewBinding
        (binding.cameraUnavailableLayout.root as ConstraintLayout).visibility = if (!success) 0 else 8
        if (success) {
            val stickerIntent = intent
            if (stickerIntent is StickerIntent) {
                val bundleName = stickerIntent.bundleName
                if (bundleName != null) {
                    viewLifecycleOwner.lifecycleScope.launch(block = ItemLoadCoroutine(this, bundleName))
                }
            }
            val lookIntent = intent
            // Both keys must be non-null. A LookIntent with only one of them falls through to the
            // saved or default look.
            if (lookIntent is LookIntent && lookIntent.lookItemKey != null && lookIntent.lookCategoryKey != null) {
                val lookCategoryKey = lookIntent.lookCategoryKey!!
                val lookItemKey = lookIntent.lookItemKey!!
                val callback = FragmentAction(this, 0)
                viewLifecycleOwner.lifecycleScope.launch(
                    block = LookSelectionLoader(this, lookCategoryKey, lookItemKey, callback, null)
                )
            } else if (settingsViewModel.lookKey.value != null) {
                val lookKey = settingsViewModel.lookKey.value!!
                viewLifecycleOwner.lifecycleScope.launch(block = LastLookLoader(this, lookKey, null))
            } else {
                viewLifecycleOwner.lifecycleScope.launch(block = DefaultLookLoader(this, null))
            }
            val userIntent = intent
            if (userIntent != null) {
                val currentBinding = viewBinding
                viewLifecycleOwner.lifecycleScope.launch(block = UserIntentHandler(this, userIntent, currentBinding, null))
            }
        } else if (!alreadyAvailable) {
            val errMsg = getString(2132018412)
            showErrorDialog(errMsg)
        }
    }

    /**
     * A result from the shutter path only requests permissions again. Otherwise, and only when
     * viewModelActive is false: Granted with a URI in PermissionHelper.uriFlow requests the
     * storage permissions for that URI, while Granted without a URI and Denied both show the same
     * error. Any other state does nothing.
     */
    override fun onPermissionResult(state: PermissionState, fromShutter: Boolean, viewModelActive: Boolean) {
        if (fromShutter) {
            PermissionHelper.requestPermissions(requireContext())
        } else if (!viewModelActive) {
            if (state == PermissionState.Granted) {
                val deviceUri = PermissionHelper.uriFlow.value
                if (deviceUri != null) {
                    permissionRequester.request(requireContext(), deviceUri, PermissionHelper.storagePermissions)
                } else {
                    showErrorDialog(getString(2132018420))
                }
            } else if (state == PermissionState.Denied) {
                showErrorDialog(getString(2132018420))
            }
        }
    }

    /**
     * Becoming hidden does nothing; only becoming visible launches CameraResumeHandler.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        if (visible) {
            viewLifecycleOwner.lifecycleScope.launch(block = CameraResumeHandler(this, null))
        }
    }

    /**
     * Restores the bars and the sub-fragment before stopping. The record helper is stopped only
     * while the presenter flag is set, so a second call only repeats the UI restore and the sound.
     */
    fun stopRecording() {
        viewBinding.cameraTopBar.visibility = 0
        viewBinding.cameraBottomLayout.visibility = 0
        viewBinding.cameraMainTabLayout.visibility = 0
        viewBinding.cameraRecordTime.visibility = 4
        restoreSubFragment()
        if (settingsViewModel.shutterSoundEnabled.value) {
            cameraHelper?.playSound(3)
        }
        val camPresenter = cameraSession.cameraPresenter
        if (camPresenter.isRecording) {
            camPresenter.isRecording = false
            camPresenter.videoRecordHelper.stop()
        }
    }

    /**
     * Chooses one of four paths, checked in order. A running count-down is cancelled. Otherwise,
     * burst mode starts a count-down of burstInterval. Otherwise, a timer above 0 starts a
     * count-down of that many seconds. Otherwise, capture is requested at once.
     */
    fun updateCaptureUi() {
        val (burstEnabled, burstCount, burstInterval) = settingsViewModel.burstSettings.value
        val binding = viewBinding
        val cdView = binding.cameraCountDown
        val count = cdView.remainingSeconds
        // A remainingSeconds above 0 means a count-down is running. It is zeroed, its pending
        // message 1 is removed and the view is hidden; then onCancel runs, which initView set to
        // restore the UI and the burst row. No capture follows.
        if (count > 0) {
            if (count > 0) {
                cdView.remainingSeconds = 0
                cdView.countHandler.removeMessages(1)
                cdView.visibility = 4
            }
            cdView.onCancel.invoke()
            return
        }
        // In burst mode, the burst labels and close button are removed, the burst row is made
        // invisible and the cancel button is shown. shotCounter starts at 0 and is handed to
        // ShotCountUpdater together with burstCount and burstInterval.
        if (burstEnabled) {
            binding.cameraTopBar.visibility = 4
            viewBinding.cameraBottomLayout.visibility = 4
            viewBinding.cameraMainTabLayout.visibility = 4
            hideStickerPanel()
            hideSubFragment()
            (viewBinding.burstShoot.d as AppCompatTextView).visibility = 8
            (viewBinding.burstShoot.b as AppCompatImageButton).visibility = 8
            (viewBinding.burstShoot.c as LinearLayout).visibility = 4
            viewBinding.cameraBurstCancelBtn.visibility = 0
            val soundEnabled = settingsViewModel.timerSoundEnabled.value
            val shotCounter = kotlin.jvm.internal.Ref.IntRef()
            val countDownBinding = viewBinding
            val burstEntry = ShotCountUpdater(this, shotCounter, burstCount, burstInterval, soundEnabled)
            countDownBinding.cameraCountDown.start(burstInterval, soundEnabled, burstEntry)
        } else if (settingsViewModel.timerSeconds.value > 0) {
            viewBinding.cameraTopBar.visibility = 4
            viewBinding.cameraBottomLayout.visibility = 4
            viewBinding.cameraMainTabLayout.visibility = 4
            hideStickerPanel()
            hideSubFragment()
            val soundEnabled = settingsViewModel.timerSoundEnabled.value
            val countDownBinding = viewBinding
            val seconds = settingsViewModel.timerSeconds.value
            val timerEntry = FragmentAction(this, 1)
            countDownBinding.cameraCountDown.start(seconds, soundEnabled, timerEntry)
        } else {
            if (settingsViewModel.shutterSoundEnabled.value) {
                cameraHelper?.playSound(1)
            }
            // The screen flash applies only to the front camera, and only with its setting on.
            if (cameraSession.isFrontCamera() && settingsViewModel.screenFlashEnabled.value) {
                viewBinding.cameraFlashLight.flash(requireActivity())
            }
            val presenter = cameraSession.cameraPresenter
            // Nothing is captured here; this branch only raises the presenter's captureRequested
            // flag.
            presenter.captureRequested = true
        }
    }

    /**
     * The burst row is visible only when visible is true, the shutter is in PHOTO mode and burst
     * is enabled. Every other case makes it invisible.
     */
    fun updateBurstLayoutVisibility(visible: Boolean) {
        val burstEnabled = settingsViewModel.burstSettings.value.first
        val binding = viewBinding
        val burstLayout: View = binding.burstShoot.c as LinearLayout
        val visibility = if (visible) {
            if (binding.cameraShutter.shutterType == ShutterType.PHOTO && burstEnabled) 0 else 4
        } else {
            4
        }
        burstLayout.visibility = visibility
    }

    /**
     * Undoes hideSubFragment only if that call found the container visible. Example: if the
     * container was visible and the slider hidden, the flags are collapsed true and list false.
     * Restoring then shows the container, buttons and slide controls, and leaves the slider gone.
     */
    fun restoreSubFragment() {
        if (subFragCollapsed) {
            subFragCollapsed = true
            viewBinding.cameraSubFragmentContainer.visibility = 0
            viewBinding.btnCameraLookCompare.visibility = 0
            viewBinding.btnCameraLookFavorite.visibility = 0
            viewBinding.cameraLookSlider.visibility = if (subFragList) 0 else 8
            subFragList = false
            viewBinding.makeupSlideControlContainer.visibility = 0
        }
    }

    /**
     * Dispatches on view id. Each id matches one bound in onCreateView: stickerPanelMask,
     * btnCameraLookClose, btnCameraSwitchMode, btnCameraSticker, btnCameraLookFavorite,
     * btnCameraLookReset, the burst row's close button, cameraBurstCancelBtn and btnCameraMusic.
     * btnCameraLookCompare uses a touch listener instead.
     */
    override fun onClick(v: View) {
        val id = v.id
        if (id == 2131363607) {
            hideStickerPanel()
        } else {
            val panelState = burstState
            // Look close slides the sub-fragment out only if it is visible, but it resets
            // burstState to None in every case.
            if (id == 2131362072) {
                if (viewBinding.cameraSubFragmentContainer.visibility == 0) {
                    ViewAnimations.slideOut(viewBinding.cameraSubFragmentContainer, AnimationCallback(1))
                }
                panelState.update { BurstMode.None }
            } else if (id == 2131362126) {
                val shutterType = viewBinding.cameraShutter.shutterType
                val photo = ShutterType.PHOTO
                // PHOTO switches to VIDEO, and any other type switches to PHOTO. The burst row can
                // show only in PHOTO, and the icon follows the new type.
                if (shutterType == photo) {
                    viewBinding.cameraShutter.shutterType = ShutterType.VIDEO
                    updateBurstLayoutVisibility(false)
                } else {
                    viewBinding.cameraShutter.shutterType = photo
                    updateBurstLayoutVisibility(true)
                }
                val binding = viewBinding
                val iconRes = if (binding.cameraShutter.shutterType == photo) 2131231504 else 2131231467
                binding.btnCameraSwitchMode.setImageResource(iconRes)
            } else if (id == 2131362127) {
                showStickerPanel(null)
            } else if (id == 2131362079) {
                LookFavoriteDialog(0).show(childFragmentManager, LookFavoriteDialog::class.java.name)
            } else if (id == 2131362073) {
                // Resets either the shape or the skin parameters depending on burstState. With
                // None, nothing is reset.
                if (panelState.value == BurstMode.Shape) {
                    val viewModel = beautyViewModel
                    viewModel.beautyController.resetShape(viewModel.shapeParams)
                    viewModel.viewModelScope.launch(block = ShapeResetBlock(viewModel, null))
                } else if (panelState.value == BurstMode.Skin) {
                    val viewModel = beautyViewModel
                    viewModel.beautyController.resetSkin(viewModel.skinParams)
                    viewModel.viewModelScope.launch(block = SkinResetBlock(viewModel, null))
                }
            } else if (id == 2131362116) {
                // The burst row's close button turns burst off through the settings view model.
                settingsViewModel.setBurstEnabled(false)
            } else if (id == 2131362130) {
                val binding = viewBinding
                val cdView = binding.cameraCountDown
                val count = cdView.remainingSeconds
                // Stops a running count-down the same way updateCaptureUi does, but calls
                // onBurstFinished directly instead of onCancel, so updateBurstLayoutVisibility is
                // not called. With no count-down running, the tap does nothing.
                if (count > 0) {
                    if (count > 0) {
                        cdView.remainingSeconds = 0
                        cdView.countHandler.removeMessages(1)
                        cdView.visibility = 4
                    }
                    onBurstFinished()
                }
            } else if (id == 2131362103) {
                // Selected means sound on: selecting unmutes (100) and deselecting mutes (-100).
                // The muted value saved through SoundToggleBlock is the opposite of the selected
                // state. The cast throws ClassCastException if musicsController.target has any
                // other type.
                v.isSelected = !v.isSelected
                val selected = v.isSelected
                val muted = !selected
                val player = musicsController.target as MusicFilterController
                // mute or unmute the music stream
                val direction = if (!selected) -100 else 100
                player.audioManager?.adjustStreamVolume(3, direction, 4)
                val settings = settingsViewModel
                settings.viewModelScope.launch(block = SoundToggleBlock(settings, muted, null))
            }
        }
    }

    /**
     * Stores in subFragCollapsed whether the container is visible, and only if it is, hides it
     * together with the compare, favorite and slide controls, saving the slider's visibility in
     * subFragList. A second call before restoreSubFragment finds the container gone and overwrites
     * subFragCollapsed with false, so the later restore does nothing.
     */
    fun hideSubFragment() {
        val collapsed = viewBinding.cameraSubFragmentContainer.visibility == 0
        subFragCollapsed = collapsed
        if (collapsed) {
            viewBinding.cameraSubFragmentContainer.visibility = 8
            viewBinding.btnCameraLookCompare.visibility = 4
            viewBinding.btnCameraLookFavorite.visibility = 4
            subFragList = viewBinding.cameraLookSlider.visibility == 0
            viewBinding.cameraLookSlider.visibility = 8
            viewBinding.makeupSlideControlContainer.visibility = 4
        }
    }

    /**
     * Sets previewLayoutHelper before any view exists; applyPreviewScaffold reads it later. Then
     * it reads the intent argument, launches CameraHelperLoadCoroutine in the fragment's lifecycle
     * scope and requests permissions.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        previewLayoutHelper = PreviewLayoutManager(requireContext())
        val args = arguments
        intent = if (args != null) BundleCompat.getParcelable(args, "camera_intent", UserIntent::class.java) else null
        lifecycleScope.launch(block = CameraHelperLoadCoroutine(this))
        PermissionHelper.requestPermissions(requireContext())
    }

    /**
     * Inflates the layout and binds every view by id. A missing required view throws
     * NullPointerException naming its resource, and a view of the wrong type makes its cast throw
     * ClassCastException, so a layout change that drops or retypes an id fails here.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(2131558648, container, false)

        fun missingView(parent: View, id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + parent.resources.getResourceName(id))

        val cameraStickerContainer = ViewBindings.findChildViewById<View>(view, 2131362060) as FrameLayout? ?: missingView(view, 2131362060)
        val btnCameraLookClose = ViewBindings.findChildViewById<View>(view, 2131362072) as AppCompatImageButton? ?: missingView(view, 2131362072)
        val btnCameraLookReset = ViewBindings.findChildViewById<View>(view, 2131362073) as AppCompatImageButton? ?: missingView(view, 2131362073)
        val btnCameraLookCompare = ViewBindings.findChildViewById<View>(view, 2131362078) as AppCompatImageButton? ?: missingView(view, 2131362078)
        val btnCameraLookFavorite = ViewBindings.findChildViewById<View>(view, 2131362079) as AppCompatImageButton? ?: missingView(view, 2131362079)
        val btnCameraMusic = ViewBindings.findChildViewById<View>(view, 2131362103) as AppCompatImageView? ?: missingView(view, 2131362103)
        val btnCameraSwitchMode = ViewBindings.findChildViewById<View>(view, 2131362126) as AppCompatImageButton? ?: missingView(view, 2131362126)
        val btnCameraSticker = ViewBindings.findChildViewById<View>(view, 2131362127) as AppCompatImageButton? ?: missingView(view, 2131362127)
        val cameraFloatingButton = ViewBindings.findChildViewById<View>(view, 2131362128) as AppCompatImageView? ?: missingView(view, 2131362128)
        val cameraBottomLayout = ViewBindings.findChildViewById<View>(view, 2131362129) as ConstraintLayout? ?: missingView(view, 2131362129)
        val cameraBurstCancelBtn = ViewBindings.findChildViewById<View>(view, 2131362130) as AppCompatImageView? ?: missingView(view, 2131362130)
        val cameraGlSurface = ViewBindings.findChildViewById<View>(view, 2131362132) as GLSurfaceView? ?: missingView(view, 2131362132)
        val cameraGrid = ViewBindings.findChildViewById<View>(view, 2131362133) as GridView? ?: missingView(view, 2131362133)

        // The burst row's children are looked up inside burstShootView, not the root, and passed
        // to n_2 with 23. Other methods cast its field b to AppCompatImageButton, c to
        // LinearLayout, and d and e to AppCompatTextView.
        val burstShootView = ViewBindings.findChildViewById<View>(view, 2131362134) as View? ?: missingView(view, 2131362134)
        val burstShootClose = ViewBindings.findChildViewById<View>(burstShootView, 2131362116) as AppCompatImageButton?
            ?: missingView(burstShootView, 2131362116)
        val burstShootLayout = burstShootView as LinearLayout
        val burstShootNum = ViewBindings.findChildViewById<View>(burstShootView, 2131362118) as AppCompatTextView?
            ?: missingView(burstShootView, 2131362118)
        val burstShootTitle = ViewBindings.findChildViewById<View>(burstShootView, 2131362119) as AppCompatTextView?
            ?: missingView(burstShootView, 2131362119)
        val burstShoot = n_2(burstShootClose, burstShootLayout, burstShootNum, burstShootTitle, 23)

        // The two children are only checked for presence. LayoutHolder wraps the layout's
        // ConstraintLayout root.
        val unavailableView = ViewBindings.findChildViewById<View>(view, 2131362135) as View? ?: missingView(view, 2131362135)
        ViewBindings.findChildViewById<View>(unavailableView, 2131363877) as AppCompatImageView? ?: missingView(unavailableView, 2131363877)
        ViewBindings.findChildViewById<View>(unavailableView, 2131363878) as AppCompatTextView? ?: missingView(unavailableView, 2131363878)
        val cameraUnavailableLayout = LayoutHolder(unavailableView as ConstraintLayout)

        val cameraLookSlider = ViewBindings.findChildViewById<View>(view, 2131362136) as Slider? ?: missingView(view, 2131362136)
        val cameraMainTabLayout = ViewBindings.findChildViewById<View>(view, 2131362137) as TabLayout? ?: missingView(view, 2131362137)
        val root = view as ConstraintLayout
        val cameraShutter = ViewBindings.findChildViewById<View>(view, 2131362139) as ShutterButton? ?: missingView(view, 2131362139)
        val cameraSubFragmentContainer = ViewBindings.findChildViewById<View>(view, 2131362143) as FrameLayout? ?: missingView(view, 2131362143)
        val cameraPreviewFrame = ViewBindings.findChildViewById<View>(view, 2131362144) as FrameLayout? ?: missingView(view, 2131362144)
        val cameraTopBar = ViewBindings.findChildViewById<View>(view, 2131362151) as CameraTopBarView? ?: missingView(view, 2131362151)
        val cameraRecordTime = ViewBindings.findChildViewById<View>(view, 2131362152) as AppCompatTextView? ?: missingView(view, 2131362152)
        val cameraZoomAndFocus = ViewBindings.findChildViewById<View>(view, 2131362153) as CameraZoomAndFocusView2? ?: missingView(view, 2131362153)
        val cameraCountDown = ViewBindings.findChildViewById<View>(view, 2131362263) as CountDownView? ?: missingView(view, 2131362263)
        val cameraFlashLight = ViewBindings.findChildViewById<View>(view, 2131363080) as NoModeFlashLightView? ?: missingView(view, 2131363080)
        val makeupSlideControlContainer = ViewBindings.findChildViewById<View>(view, 2131363433) as FrameLayout? ?: missingView(view, 2131363433)
        val cameraPreviewCover = ViewBindings.findChildViewById<View>(view, 2131363602) as View? ?: missingView(view, 2131363602)
        val cameraPreviewContainer = ViewBindings.findChildViewById<View>(view, 2131363605) as FrameLayout? ?: missingView(view, 2131363605)
        val stickerPanelMask = ViewBindings.findChildViewById<View>(view, 2131363607) as View? ?: missingView(view, 2131363607)
        // These two ids are only checked for presence, and the results are discarded.
        ViewBindings.findChildViewById<View>(view, 2131363608) as ConstraintLayout? ?: missingView(view, 2131363608)
        ViewBindings.findChildViewById<View>(view, 2131363833) as Placeholder? ?: missingView(view, 2131363833)
        val cameraHintText = ViewBindings.findChildViewById<View>(view, 2131363933) as AppCompatTextView? ?: missingView(view, 2131363933)

        // Arguments follow CameraBinding's constructor order. Swapping two views of the same type
        // would still compile but would bind the wrong view.
        viewBinding = CameraBinding(
            root, cameraStickerContainer, btnCameraLookClose, btnCameraLookReset, btnCameraLookCompare,
            btnCameraLookFavorite, btnCameraMusic, btnCameraSwitchMode, btnCameraSticker, cameraFloatingButton,
            cameraBottomLayout, cameraBurstCancelBtn, cameraGlSurface, cameraGrid, burstShoot,
            cameraUnavailableLayout, cameraLookSlider, cameraMainTabLayout, cameraShutter,
            cameraSubFragmentContainer, cameraPreviewFrame, cameraTopBar, cameraRecordTime, cameraZoomAndFocus,
            cameraCountDown, cameraFlashLight, makeupSlideControlContainer, cameraPreviewCover,
            cameraPreviewContainer, stickerPanelMask, cameraHintText
        )
        return root
    }

    /**
     * Only when the panel is visible does it slide out and restore the system bars from the
     * current scaffold, using false for each flag if there is no scaffold. Hiding the mask and
     * setting the shutter to the scaffold's bottomActivated (false without a scaffold) happen on
     * every call, which undoes what showStickerPanel set.
     */
    fun hideStickerPanel() {
        if (viewBinding.cameraStickerContainer.visibility == 0) {
            ViewAnimations.slideOut(viewBinding.cameraStickerContainer, AnimationCallback(1))
            val scaffold = previewViewModel.scaffold.value
            val lightStatusBar = scaffold?.lightStatusBar ?: false
            val currentScaffold = previewViewModel.scaffold.value
            cameraViewModel.setSystemBarAppearance(lightStatusBar, currentScaffold?.lightNavigationBar ?: false)
        }
        viewBinding.stickerPanelMask.visibility = 8
        val binding = viewBinding
        val scaffold = previewViewModel.scaffold.value
        binding.cameraShutter.isActivated = scaffold?.bottomActivated ?: false
    }

    /**
     * Releases cameraHelper with the fragment, not with the view. The call is skipped while the
     * helper is null.
     */
    override fun onDestroy() {
        super.onDestroy()
        cameraHelper?.release()
    }

    /**
     * Removes the cancel button, shows the bars, burst labels and burst row again, sets field e's
     * text to a fixed string and restores the sub-fragment. It reverses the UI changes made by the
     * burst branch of updateCaptureUi.
     */
    fun onBurstFinished() {
        viewBinding.cameraBurstCancelBtn.visibility = 8
        viewBinding.cameraBottomLayout.visibility = 0
        viewBinding.cameraMainTabLayout.visibility = 0
        restoreSubFragment()
        viewBinding.cameraTopBar.visibility = 0
        (viewBinding.burstShoot.d as AppCompatTextView).visibility = 0
        (viewBinding.burstShoot.b as AppCompatImageButton).visibility = 0
        (viewBinding.burstShoot.e as AppCompatTextView).text = getString(2132018590)
        (viewBinding.burstShoot.c as LinearLayout).visibility = 0
    }

    /**
     * Dismisses only the dialog held in the field, and only if it is still showing; the reference
     * itself is kept.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
    }

    /**
     * The message is formatted into the title string. The negative button gets
     * NegativeButtonListener(1), and the positive button gets PositiveButtonListener with this
     * fragment.
     */
    fun showErrorDialog(message: String) {
        val titleBody = getString(2132017996, message)
        val builder = AlertDialog.Builder(requireContext(), 2132083113)
        builder.setTitle(titleBody)
        // Any earlier dialog is dismissed before its reference is replaced. Only the latest dialog
        // is dismissed in onDestroyView.
        dialog?.dismiss()
        dialog = builder.setNegativeButton(2132018414, NegativeButtonListener(1))
            .setPositiveButton(2132018416, PositiveButtonListener(this, 1))
            .create()
        dialog?.show()
    }

    /**
     * Adds a StickerFragment to the container id only when no fragment with its class-name tag
     * exists, so a second call keeps the first fragment and ignores the new intent. On every call
     * the panel slides in, the shutter is activated, the mask is shown and a light navigation bar
     * is requested.
     */
    fun showStickerPanel(intent: StickerIntent?) {
        if (childFragmentManager.findFragmentByTag(StickerFragment::class.java.name) == null) {
            val fragment = if (intent != null) StickerFragment(intent) else StickerFragment()
            val fragManager = childFragmentManager
            val tx = fragManager.beginTransaction()
            tx.add(2131362060, fragment, StickerFragment::class.java.name)
            tx.commit()
        }
        ViewAnimations.slideIn(viewBinding.cameraStickerContainer, AnimationCallback(1))
        viewBinding.cameraShutter.isActivated = true
        viewBinding.stickerPanelMask.visibility = 0
        val scaffold = previewViewModel.scaffold.value
        cameraViewModel.setSystemBarAppearance(scaffold?.lightStatusBar ?: false, true)
    }

    /**
     * Marks the shared state as resumed. Unless the unavailable layout is visible, it saves the
     * current look: a non-empty applied look key is stored; otherwise the makeup snapshot is
     * stored and the look is cleared. Both system bar flags are then set to false.
     */
    override fun onResume() {
        super.onResume()
        cameraViewModel.resumedState.update { true }
        if ((viewBinding.cameraUnavailableLayout.root as ConstraintLayout).visibility != 0) {
            val appliedLook = beautyViewModel.appliedLook.value
            if (appliedLook != null && appliedLook.key.length > 0) {
                settingsViewModel.setCurrentLook(appliedLook.key)
            } else {
                settingsViewModel.setCurrentMakeup(beautyViewModel.makeupStore.snapshot())
                settingsViewModel.setCurrentLook(null)
            }
            cameraViewModel.setSystemBarAppearance(false, false)
        }
    }

    companion object {
        @JvmField
        val TAB_TITLES: Array<Int> = arrayOf(2132018090, 2132018109, 2132017884, 2132017867, 2132017868)

        @JvmField
        val TAB_FRAGMENTS = mapOf(
            0 to FilterTabFragment::class.java,
            1 to MakeupFragment::class.java,
            2 to BeautyFragment::class.java,
            3 to ShapeFragment::class.java,
            4 to TabFragment::class.java
        )
    }
}
