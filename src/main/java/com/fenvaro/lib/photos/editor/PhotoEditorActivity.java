package com.fenvaro.lib.photos.editor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenvaro.lib.photos.editor.view.BottomMenuFragment;
import com.fenvaro.lib.photos.editor.view.BottomPanel;
import com.fenvaro.lib.photos.editor.view.CutoutFragment;
import com.fenvaro.lib.photos.editor.view.CropFragment;
import com.fenvaro.lib.photos.editor.view.EditorOverlayView;
import com.fenvaro.lib.photos.editor.view.EditorPanel;
import com.fenvaro.lib.photos.editor.view.CategoryMainFragment;
import com.fenvaro.lib.photos.editor.view.FreeEffectToolFragment;
import com.fenvaro.lib.photos.editor.view.FreeFragment;
import com.fenvaro.lib.photos.editor.view.JsonLiteralSerializer;
import com.fenvaro.lib.photos.editor.view.LayoutsFragment;
import com.fenvaro.lib.photos.editor.view.MenuPanel;
import com.fenvaro.lib.photos.editor.view.PanelFragment;
import com.fenvaro.lib.photos.editor.view.PlacementInfo;
import com.fenvaro.lib.photos.editor.view.PosterLayoutFragment;
import com.fenvaro.lib.photos.editor.view.SplicingFragment;
import com.fenvaro.lib.photos.editor.view.TextToolFragment;
import com.fenvaro.lib.photos.editor.widget.CropControllerView;
import com.fenvaro.lib.photos.editor.widget.EditorScrollView;
import com.fenvaro.lib.photos.editor.widget.EditorCurvesView;
import com.fenvaro.lib.photos.editor.widget.EditorStateListener;
import com.fenvaro.lib.photos.editor.widget.ShapeView;
import com.fenvaro.lib.photos.editor.widget.EditorView;
import com.fenvaro.photos.imageprocs.ProcessingService;

import java.util.ArrayList;
import java.util.List;

import app.camera.gesture.EditorHandler;
import app.crop.ImageLayerView;
import app.crop.PhotoLayer;
import app.edit.EditHistory;
import app.edit.EditRecord;
import app.edit.ImageInfo;
import app.editor2.EditorActionHandler;
import app.editor2.EditorActionListener;
import app.editor2.EditorDocument;
import app.editor2.EditorPageController;
import app.editor2.EditorUiHelper;
import editor.ImageProcessor;
import editor.layer.BackgroundLayer2;
import editor.layer.CollageLayer;
import editor.layer.DualExposureLayer;
import editor.layer.FreeBackgroundLayer;
import editor.layer.FreeEffectSplicingLayer;
import editor.layer.LayerGroup;
import editor.layer.LayerManager;
import editor.layer.PosterBackgroundLayer;
import editor.layer.PosterLayer;
import editor.layer.SingleImageLayer;
import editor.layer.SplicingCoverLayer;
import editor.layer.TemplateLayer;
import controller.EditorController;
import render.RenderSession;
import host.EditMode;
import host.EditorHost;
import host.EditorTheme;
import settings.EditorSettings;
import style.TextStyle;

/**
 * The photo editor: it hosts the editing panels (fragments), the layer document and the
 * processing service, and keeps the editor's shared state in public fields that its helpers
 * (EditorUiHelper, EditorActionHandler, EditorActionListener, EditorPageController,
 * EditorResultObserver) and the panels read and write.
 */
public class PhotoEditorActivity extends AppCompatActivity implements EditorHost {

    /** Message code the editor handler uses to ask for a save. */
    public static final int ACTION_CODE = 7;
    /** Id of the layout that holds the brush layer. */
    public static int brushLayoutId = R.id.editor_brush_layout;

    // Mode, theme and history
    public EditMode editMode = EditMode.Single;
    public EditorTheme editorTheme = EditorTheme.DEFAULT;
    public EditorTheme mEditorTheme = EditorTheme.DEFAULT;
    public EditorTheme currentTheme = EditorTheme.DEFAULT;
    public EditorTheme colorMode = EditorTheme.DEFAULT;
    public EditorTheme filterTheme = EditorTheme.DEFAULT;
    public EditHistory editHistory = new EditHistory();
    public EditHistory editorHistory = editHistory;
    /** The layout text being typed into textInputView (its contentType picks the allowed characters). */
    public app.layout2.TextElement editorState;
    public EditHistory history = editHistory;
    public ImageProcessor currentProcessor;
    public ImageProcessor imageProcessor;
    public ProcessingService processingService;
    /** The picture the canvas's edits are rendered from: as loaded (or the cut-out's base), with its blends. */
    private volatile Bitmap canvasSource;
    /** Renders the canvas's colour edits, on the processing thread. */
    private app.imagefilter.FilterStack canvasFilters;
    /** The save under way: its worker's handler holds it only weakly, so a collection mid-save would drop it. */
    app.camera.gesture.AspectRatioListFragment saving;
    public boolean serviceReady;
    public boolean readOnly;
    public int stepIndex;
    public int pendingStepCount;
    public boolean isRestoring;
    public boolean hasPendingResult;
    /** A save waits for the processing service to be bound. */
    public boolean savePending;

    // Helpers
    public Handler handler;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public EditorUiHelper editorUiHelper;
    public EditorUiHelper editorCallback;
    public EditorActionHandler editorActionHandler;
    public EditorActionHandler actionHandler;
    public EditorActionListener editorActionListener;
    public EditorActionListener collageListener;
    public EditorUiHelper freeListener;
    public EditorActionListener saveActionListener;
    public EditorPageController pageController;
    public EditorPageController posterHelper;
    public EditorPageController overlayHelper;
    public EditorDocument document;
    public EditorStateListener editorStateListener;
    public FragmentManager fragmentManager;
    public FragmentManager editorFragmentManager;
    public InputMethodManager inputMethodManager;

    // Input and output
    public ArrayList<Uri> imageUris = new ArrayList<>();
    public ArrayList<Uri> selectedImages = new ArrayList<>();
    /** Render tasks asked for before the processing service connected (a collage's cell loads); it takes them then. */
    public final List<Object> waitingTasks = new ArrayList<>();
    public String outputDir;
    public String outputName;
    public String outputSuffix;
    public String outputPrefix;
    public String outputTag;
    public String outputExt;
    public int outputQuality = 100;
    public boolean keepExif;
    public boolean forceSave;
    public int deviceLevel;
    public boolean isDomestic;
    public boolean immersiveStatusBar;
    public boolean isImmersiveStatusBar;
    public int canvasSize = 1080;
    public RectF layerBounds = new RectF();

    // Layers
    public EditorView editorView;
    public render.LayerManager layerManager = new render.LayerManager();
    public render.LayerManager renderView = layerManager;
    public render.LayerManager layerHolder = layerManager;
    public render.LayerManager layerStack;
    public EditorDocument layerOwner;
    public render.LayerManager layerGroup = layerManager;
    public LayerGroup baseLayer;
    public LayerGroup activeLayer;
    /** The child last touched in a layer group (a text element that may be tapped again). */
    public app.crop.TransformableView lastTouched;
    /** Collage cells are drawn with square corners (no fillet). */
    public boolean squareCorners;
    public DualExposureLayer dualExposureLayer;
    public editor.layer.DualExposureSwitchLayer brushSwitchLayer;
    public SingleImageLayer singleImageLayer;
    public SingleImageLayer imageLayer;
    public SingleImageLayer brushLayer;
    public CollageLayer collageLayer;
    public PosterLayer posterLayer;
    public PosterBackgroundLayer posterBackgroundLayer;
    public SplicingCoverLayer splicingCoverLayer;
    public editor.layer.EditorHost splicingLayer;
    public BackgroundLayer2 backgroundLayer;
    public FreeBackgroundLayer freeBackgroundLayer;
    public FreeEffectSplicingLayer freeEffectLayer;
    public ImageLayerView currentImageLayer;
    public PhotoLayer selectedLayer;
    public int selectedLayerPosition;
    public int layerIndex;
    public EditorSettings editorSettings;
    public EditorSettings collageSettings;
    public EditorSettings posterSettings;
    public EditorSettings splicingSettings;
    public EditorSettings freeSettings;
    public PlacementInfo placementInfo;
    public Object selectedElement;
    public Object selectedItem;
    public Object selectedCoverText;
    public Object editingElement;
    public Object layoutData;
    public Object layoutState;
    public Object pendingCutout;
    public Object pendingLayer;
    public Object pendingView;
    public Object dragTarget;
    public String selectPath;
    public String selectedPath;
    public String pendingStickerGroup;
    public int pendingPanel;
    public int layoutSelectPosition;
    public int selectedLayoutPosition;
    public int radioSelectPosition;
    public CategoryMainFragment frameSink;
    public BackgroundState backgroundState;
    public FreeState freeState;
    public BorderInfo borderInfo;
    public TemplateConfig templateConfig = new TemplateConfig();
    public Object brushConfig;
    public Object mainEffect;
    public Fragment stickerShop;
    public app.crop.ImageLayer selectedImageLayer;
    public EditorUiHelper layerCallback;
    public EditorActionListener actionListener;
    public EditorActionListener imageProcsCtrlListener;
    public document.EditorHost posterListener;
    /** Handed to the splicing layer as its listener. */
    public Object splicingListener;
    public EditorController photoEditorView;
    public EditorCurvesView curvesView;
    public RenderSession renderSession = new RenderSession();
    public TemplateLayer templateLayer;
    public ShapeView shapeView;
    public float shapeOptions;
    public PanelHost shapeHost;
    public PanelHost melriVanHost;
    public EditorView gestureView;
    public EditorView previewView;
    public EditorView operationGuard;
    public ToolStrip toolbar;

    // Fragments
    public Fragment currentFragment;
    public Fragment currentPanel;
    public Fragment activeToolFragment;
    public Fragment lastToolFragment;
    public Fragment toolFragment;
    public Fragment mainFragment;
    public Fragment bottomFragment;
    public Fragment overlayFragment;
    public Fragment posterPanel;
    public Fragment splicingPanel;
    public Fragment shapePanel;
    public Fragment melriVanPanel;
    public Fragment pendingFragment;
    public Fragment pendingTextPanel;
    public Fragment filterFragment;
    public Fragment posterFragment;
    public Fragment artworkFragment;
    public Fragment borderPageFragment;
    public Fragment collageLayoutPageFragment;
    public Fragment layoutPageFragment;
    public Fragment ratioFragment;
    public Fragment layerEditFragment;
    public Fragment saveResultFragment;
    public Fragment backgroundPanel;
    public LayoutsFragment layoutsFragment;
    public LayoutsFragment layoutPanelFragment;
    public PosterLayoutFragment posterLayoutFragment;
    public SplicingFragment splicingFragment;
    public TextToolFragment textFragment;
    public CutoutFragment cutoutFragment;
    public FreeFragment freeFragment;
    public FreeEffectToolFragment freeEffectToolFragment;
    public PanelFragment panel;
    public BottomMenuFragment bottomMenuFragment;
    public BottomMenuFragment editorMenu;
    public EditorPanel editorPanel;
    public MenuPanel menuPanel;

    // Views
    public View rootContainer;
    /** Holds the layouts panel; LayoutsFragment shows it before sliding in and hides it after. */
    public View layoutsContainer;
    public ViewGroup editorContainer;
    public View editorBackground;
    public View editorHost;
    public View contentLayout;
    public View cropContainer;
    public CropControllerView cropControllerView;
    public BottomPanel bottomPanel;
    public View bottomBar;
    public View bottomLayout;
    public View bottomToolbar;
    public View bottomContainer;
    public View topBar;
    public View topPanel;
    public View secondBar;
    public View toolbarView;
    public View bannerLayout;
    public View basePanel;
    public View layerPanel;
    public View sidePanel;
    public View expandPanel;
    public View extraPanel;
    public View extraControlView;
    public View layersPanel;
    public View panelView;
    public View maskView;
    public View hintView;
    public View swapHintView;
    public View loadingView;
    public View toolPanel;
    public View optionPanel;
    public boolean bottomPanelShown;
    /** Set while a dialog can be shown over the editor. */
    public Object dialogHost;
    /** Drives the paint panel's brush. */
    public paint.EditorListener editorListener = new paint.EditorListener(this);
    public View loadingLayout;
    public View loadingMask;
    public View loadingProgress;
    // Open adjustment panels and the before/after compare state of a press on the image
    public Fragment mFilterPanel;
    public Fragment mEffectPanel;
    public Fragment mAdjustPanel;
    public Fragment mTonePanel;
    public boolean mIsComparing;
    public boolean mIsCropComparing;
    public boolean mIsTouchDown;
    public boolean mLayersHidden;
    public Object mTouchTarget;
    /** The crop page's state while the crop page is open, else null. */
    public com.fenvaro.lib.photos.editor.widget.CropController mCropController;
    /** The pending ad request of the editor, released when the editor resets; null when no ad was asked for. */
    public adoptions.AdRequestOptions adRequestOptions;
    public View progressView;
    public View artModeIndicator;
    public View applyButton;
    public View backButton;
    public View seekBarLayout;
    public SeekBar seekBar;
    public TextView seekBarTitle;
    public EditorScrollView scrollView;
    public EditorScrollView scrollLayout;
    public EditorScrollView scrollTools;
    public View textInputBar;
    public EditText textInputView;
    public EditText textInput;
    public EditText inputEditText;
    public TextView inputCountView;
    public TextView textCountView;
    public View coverTextInputLayout;
    public EditText coverTextInput;
    public EditorOverlayView overlayView;

    // Flags
    public boolean busy;
    public boolean interacting;
    public boolean canOperate = true;
    public boolean pickerActive;
    public boolean processing;
    public boolean isProcessing;
    public boolean isLoading;
    public boolean isEditing;
    public boolean hasChanges;
    public boolean cropConfirmed;
    public boolean artModeEnabled;
    public boolean whiteBalanceOn;
    public boolean compatMode;
    public boolean animateEnabled = true;
    public boolean stickerPanel;
    public boolean textPanel;
    public boolean stickerPanelOpen;
    public boolean stickerPanelVisible;
    public boolean panelOpen;
    public boolean panelLocked;
    public boolean panelExpanded;
    public boolean panelAnimating;
    public boolean panelRequested;
    public boolean panelToggleLocked;
    public boolean panelToggleDisabled;
    public boolean pendingFragmentRemoval;
    public boolean pendingLayoutUpdate;
    public boolean pendingRefresh;
    public boolean refreshRequested;
    public boolean refreshAllowed = true;
    public boolean resetPending;
    public boolean layoutsShown;
    public boolean layoutInitLoad = true;
    public boolean backgroundBarVisible;
    public boolean toolPanelShown;
    public boolean subPanelShown;
    public boolean cutoutActive;
    public boolean layerAttached;
    public boolean layerSelected;
    public boolean previewMode;
    public boolean keepHint;
    public boolean dragEnabled;
    public boolean shapeDragging;
    public boolean shapeLocked;
    public boolean skipShake;
    public boolean skipNextTap;
    public boolean singleTap;
    public boolean freeTextPending;
    public boolean textFragmentPending;
    public boolean textEditing;
    public boolean keyboardVisible;
    public boolean isTouchLocked;
    public boolean touchActive;
    public boolean scrolling;
    public boolean screenTimedOut;
    public boolean splicingMode;
    public boolean splicingReady;
    public int tapCount;
    public long lastTapTime;
    public long lastInteractionTime = System.currentTimeMillis();
    public long idleTimeout;
    public float savedRotation;
    public float shapeTop;
    public float topOffset;

    /** Told when the panel it opened is closed by a tap on the editor. */
    public interface PanelHost {
        void onPanelClosed();
    }

    /** Selects one tool of a tool strip. */
    public interface ToolStrip {
        void setToolSelected(int index, boolean selected);
    }

    /** Background panel state, passed to the background panel as arguments. */
    public static final class BackgroundState {
        public int blurRadius;
        public boolean isCustomImage;
        public boolean isCustomColor;
        public boolean isShowColor;
        public int selectPosition;
        public int pageSelectPosition;
        public int colorPosition;
        public int selectColor;
        public color.ColorPalette colorPoint;
    }

    /** Free layout panel state, passed to the free panel as arguments. */
    public static final class FreeState {
        public int bgPosition;
        public int colorPosition;
        public String path;
        public int radius;
        public boolean isCustomImage;
        public boolean isCustomColor;
        public boolean isShowColor;
        public color.ColorPalette colorPoint;
    }

    /** Collage border widths, passed to the border page as arguments. */
    public static final class BorderInfo {
        public int outerBorderWidth;
        public int innerBorderWidth;
        public int filletBorderWidth;
        public boolean isRegular;
    }

    public static final class TemplateConfig {
        public boolean useTemplates;
    }

    public static void setupEditorMode(PhotoEditorActivity activity) {
        activity.serviceReady = true;
        List<Object> waiting = new ArrayList<>(activity.waitingTasks);
        activity.waitingTasks.clear();
        if (!waiting.isEmpty()) activity.submitProcessingList(waiting);
        activity.updateNavButtons();
        if (activity.savePending) activity.saveImage(false);
    }

    public static void showLayoutPanel(PhotoEditorActivity activity) {
        if (activity.layoutPanelFragment == null) {
            activity.layoutPanelFragment = new LayoutsFragment();
            // The panel's pages list the templates for the edited pictures' count, as the layouts page's.
            Bundle args = new Bundle();
            args.putInt("imageSize", activity.imageUris.size());
            activity.layoutPanelFragment.setArguments(args);
        }
        // In its own container at the bottom (layoutsContainer, which the panel's slide shows and hides), clear of
        // the top bar's Save.
        activity.showFragment(activity.layoutPanelFragment, R.id.editor_layouts_panel);
        activity.layoutsShown = true;
    }

    public static void hidePanels(PhotoEditorActivity activity) {
        resetToolPanels(activity);
        activity.setBottomBarVisible(false);
    }

    public static void resetToolPanels(PhotoEditorActivity activity) {
        activity.removeFragmentSafely(activity.activeToolFragment);
        activity.activeToolFragment = null;
        activity.toolPanelShown = false;
        activity.subPanelShown = false;
    }

    public static void updateToolbarButtons(PhotoEditorActivity activity, Fragment current) {
        boolean hasPanel = current != null;
        if (activity.applyButton != null) activity.applyButton.setEnabled(hasPanel);
        if (activity.backButton != null) activity.backButton.setEnabled(hasPanel);
    }

    public static void applyStickerGroup(PhotoEditorActivity activity, String folderPath, poster.PosterImageInfo info) {
        activity.selectPath = folderPath;
        activity.pendingStickerGroup = folderPath;
        // The poster's own picture, with the template's cover texts, on the poster background layer over its pictures.
        PosterBackgroundLayer background = activity.posterBackgroundLayer;
        if (background == null) {
            background = activity.posterBackgroundLayer = new PosterBackgroundLayer(activity, activity.document);
            // A tap on one of its editable cover texts opens the input bar on it.
            background.editorCallback = activity.pageController;
            background.updateBounds(activity.document.layerRect, activity.document.innerRect, activity.document.outerRect, false);
            activity.layerGroup.addLayer(background);
        }
        background.uri = folderPath;
        background.setPosterData(info);
        activity.submitProcessing(background.createTextLayer(folderPath));
    }

    /**
     * Takes the collage and its background, the free pictures and their frame (with the frame's panel state), the
     * splicing pictures and their cover, and the poster and its picture off the canvas, for a template of another mode
     * to be built in their place.
     */
    public static void removeLayoutLayers(PhotoEditorActivity activity) {
        activity.layerGroup.removeLayer(activity.collageLayer);
        activity.layerGroup.layers.removeIf(layer -> layer instanceof editor.layer.BackgroundLayer);
        activity.backgroundState = null;
        activity.layerGroup.removeLayer(activity.freeEffectLayer);
        activity.layerGroup.removeLayer(activity.freeBackgroundLayer);
        activity.layerGroup.removeLayer(activity.splicingLayer);
        if (activity.splicingLayer != null) activity.splicingLayer.suspended = true; // its pictures, loading still, post no page ratio
        activity.layerGroup.removeLayer(activity.splicingCoverLayer);
        activity.freeEffectLayer = null;
        activity.freeBackgroundLayer = null;
        activity.freeState = null;
        activity.splicingLayer = null;
        activity.splicingCoverLayer = null;
        activity.layerGroup.removeLayer(activity.posterLayer);
        activity.layerGroup.removeLayer(activity.posterBackgroundLayer);
        activity.posterLayer = null;
        activity.posterBackgroundLayer = null;
    }

    public static void applySplicingLayout(PhotoEditorActivity activity, Object layout, String path, int position, boolean fromShop) {
        if (activity.splicingLayer == null && layout instanceof app.layout2.Layout2) {
            // A collage's tapped splicing template: the splicing layer is made from it in place of the
            // collage (or of the free pictures and their frame), as the splicing mode makes it from its first
            // template, with that mode's strip.
            removeLayoutLayers(activity);
            activity.editMode = EditMode.Splicing;
            EditorSettings settings = new EditorSettings(null);
            settings.put(0, layout);
            new app.editor2.EditorResultObserver(activity, 2).onChanged(settings);
            activity.layoutPageFragment = null; // the builder shows splicing mode's panel in the layouts page's place
            activity.setStrip(EditMode.Splicing);
        } else if (layout instanceof app.layout2.Layout2) {
            // A template tapped in splicing mode: the splicing layer, reused with its pictures as the splicing
            // builder reuses it, takes the template's page, and its cover the template's picture and texts; the canvas
            // keeps the proportions its pictures' loads gave it (PhotoLayer), their whole heights stacked.
            app.layout2.Layout2 template = (app.layout2.Layout2) layout;
            activity.splicingLayer.applyLayout(template, true);
            activity.applySplicingItem(path, template);
        }
        activity.layoutData = layout;
        activity.selectedPath = path;
        activity.selectedLayoutPosition = position;
        activity.splicingMode = true;
    }

    public static void startTextInput(PhotoEditorActivity activity) {
        if (activity.textInput != null) {
            activity.textInputBar.setVisibility(View.VISIBLE);
            activity.textInput.requestFocus();
            activity.inputMethodManager.showSoftInput(activity.textInput, 0);
            activity.keyboardVisible = true;
        }
    }

    /**
     * The cutout's saved result: the cut-out picture becomes the image's new base (a CUTOUT record, which the
     * save starts from) and its background panel opens on it.
     */
    public static void showCutoutBackground(PhotoEditorActivity activity, String imagePath) {
        setCutoutBase(activity, imagePath);
        if (activity.cutoutFragment != null) activity.cutoutFragment.dismissAllowingStateLoss();
        com.fenvaro.lib.photos.editor.view.CutoutBackgroundFragment panel = new com.fenvaro.lib.photos.editor.view.CutoutBackgroundFragment();
        Bundle args = new Bundle();
        args.putString("imagePath", imagePath);
        panel.setArguments(args);
        // The panel's picture (the cut-out on its background) becomes the base in turn.
        panel.setMEditorCallback(bitmap -> {
            String composed = util.DebounceState.saveBitmap(activity, bitmap, 3);
            if (composed != null) setCutoutBase(activity, composed);
        });
        panel.show(activity.getSupportFragmentManager(), "CutoutBackgroundFragment");
    }

    private static void setCutoutBase(PhotoEditorActivity activity, String imagePath) {
        activity.selectedPath = imagePath;
        activity.cutoutActive = true;
        EditRecord record = new EditRecord();
        record.type = app.edit.EditAction.CUTOUT;
        record.getSubItems().add(Uri.fromFile(new java.io.File(imagePath)));
        activity.addHistoryEntry(record);
        if (activity.imageLayer != null) {
            activity.imageLayer.bitmap = activity.canvasSource = android.graphics.BitmapFactory.decodeFile(imagePath);
            activity.imageLayer.onChanged();
        }
    }

    public static void showCutoutBackground(PhotoEditorActivity activity, Bitmap bitmap) {
        activity.cutoutActive = bitmap != null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_editor);
        fragmentManager = getSupportFragmentManager();
        editorFragmentManager = fragmentManager;
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        rootContainer = findViewById(R.id.editor_root);
        editorContainer = findViewById(R.id.editor_container);
        layoutsContainer = findViewById(R.id.editor_layouts_panel);
        editorBackground = findViewById(R.id.editor_background);
        bottomBar = findViewById(R.id.editor_bottom_bar);
        // The strip, hidden while a cover text is typed (a splicing or a poster template's).
        bottomToolbar = bottomLayout = bottomBar;
        bottomPanel = findViewById(R.id.editor_bottom_panel);
        // Free mode's panel (tool 32) shows over the mask in its container, which slides up once the strip's
        // container has slid down, and down (as the side panel) as the panel closes; the seek bar hides with the
        // top bar.
        maskView = findViewById(R.id.editor_mask);
        extraPanel = optionPanel = sidePanel = findViewById(R.id.editor_free_panel);
        bottomContainer = basePanel = bottomBar;
        // A tapped free picture's page takes the strip's place.
        toolbarView = bottomBar;
        // The panel area whose hiding ends in the handler's message 8 (which then opens a pending panel).
        panelView = bottomPanel;
        layersPanel = findViewById(R.id.editor_layers_panel);
        topBar = findViewById(R.id.editor_top_bar);
        topPanel = topBar;
        loadingView = findViewById(R.id.editor_loading);
        progressView = findViewById(R.id.editor_progress);
        // The full-screen loading frame is both the loading layout and its mask.
        loadingLayout = loadingView;
        loadingMask = loadingView;
        loadingProgress = progressView;
        hintView = findViewById(R.id.editor_hint);
        seekBarLayout = findViewById(R.id.editor_seek_layout);
        seekBar = findViewById(R.id.editor_seek_bar);
        seekBarTitle = findViewById(R.id.editor_seek_title);
        secondBar = seekBarLayout;
        cropContainer = findViewById(R.id.editor_crop_container);
        textInputBar = findViewById(R.id.editor_text_input_bar);
        textInputView = findViewById(R.id.editor_text_input);
        textInput = textInputView;
        inputEditText = textInputView;
        // A poster template's tapped cover text is typed in the same input bar.
        coverTextInput = textInputView;
        coverTextInputLayout = textInputBar;
        if (textInputView != null) textInputView.addTextChangedListener(new app.dialog.TextChangeWatcher(this, 6));
        // The input bar's done key: an edited text of the splicing or poster template's cover takes the typed text,
        // else the selected text does, else a free text becomes a text on the document.
        if (textInputView != null) textInputView.setOnEditorActionListener((v, actionId, event) -> {
            if (v.getText().length() == 0) return false;
            if (splicingCoverLayer != null && splicingCoverLayer.selectedTarget != null) {
                splicingCoverLayer.applyEditedText(v.getText().toString());
                splicingCoverLayer.selectedTarget = null;
                editorState = null;
                bottomToolbar.setVisibility(View.VISIBLE);
            } else if (selectedCoverText != null && posterBackgroundLayer != null) {
                posterBackgroundLayer.updateSelectedText(v.getText().toString());
                selectedCoverText = null;
                bottomToolbar.setVisibility(View.VISIBLE);
            } else if (!editSelectedText(v.getText())) {
                addText(v.getText().toString(), null);
            }
            v.setText("");
            textInputBar.setVisibility(View.GONE);
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            return true;
        });
        textCountView = findViewById(R.id.editor_text_count);
        inputCountView = textCountView;
        applyButton = findViewById(R.id.editor_apply);
        backButton = findViewById(R.id.editor_back);
        findViewById(R.id.editor_save).setOnClickListener(v -> handler.sendEmptyMessage(ACTION_CODE));
        // The save settings screen, opened on the stored choices; it stores what is chosen there.
        findViewById(R.id.editor_setting).setOnClickListener(v -> {
            android.content.SharedPreferences saved =
                    android.preference.PreferenceManager.getDefaultSharedPreferences(this);
            startActivity(new Intent(this, com.fenvaro.lib.photos.editor.activity.EditorSettingActivity.class)
                    .putExtra("save_path", saved.getString("save_path", null))
                    .putExtra("save_image_format", saved.getString("save_image_format", "JPEG"))
                    .putExtra("save_image_quality", saved.getInt("save_image_quality", outputQuality))
                    .putExtra("save_image_size", saved.getInt(editMode == EditMode.Single ? "save_single_image_size" : "save_image_size", 1920))
                    .putExtra("key_style_type", "default")
                    .putExtra("key_is_single_editor", editMode == EditMode.Single));
        });

        Intent intent = getIntent();
        ArrayList<Uri> uris = intent.getParcelableArrayListExtra("key-select-uris");
        if (uris != null) {
            imageUris.addAll(uris);
            selectedImages.addAll(uris);
        }
        immersiveStatusBar = intent.getBooleanExtra("isImmersiveStatusBar", false);
        isImmersiveStatusBar = immersiveStatusBar;
        editMode = imageUris.size() > 1 ? EditMode.Collage : EditMode.Single;

        handler = new EditorHandler(this);
        // The processing service loads the layers' images (and runs the final pass of a save).
        bindService(new Intent(this, ProcessingService.class), new app.editor2.ServiceConnector(this, 0),
                BIND_AUTO_CREATE);
        editorUiHelper = new EditorUiHelper(this);
        editorCallback = editorUiHelper;
        layerCallback = editorUiHelper;
        freeListener = editorUiHelper;
        editorActionHandler = new EditorActionHandler(this);
        photoEditorView = new EditorController(this);
        actionHandler = editorActionHandler;
        editorActionListener = new EditorActionListener(this);
        collageListener = editorActionListener;
        actionListener = editorActionListener;
        imageProcsCtrlListener = editorActionListener;
        saveActionListener = editorActionListener;
        pageController = new EditorPageController(this);
        posterHelper = pageController;
        overlayHelper = pageController;
        document = new EditorDocument(this, this);
        layerOwner = document;
        // The canvas stack the editor adds to, selects and saves is the document's own (drawn by the canvas).
        layerManager = renderView = layerHolder = layerGroup = document.manager;
        editorView = findViewById(R.id.editor_view);
        overlayView = findViewById(R.id.editor_overlay);
        editorView.document = document;
        gestureView = editorView;
        previewView = editorView;
        operationGuard = editorView;
        // A shop template opens its own mode (editorType) on the picked template's file and shop
        // position; else several images make a collage. The mode's templates for this many images are
        // loaded; the first one lays the images out.
        String editorType = getIntent().getStringExtra("editorType");
        selectedPath = getIntent().getStringExtra("fileName");
        selectedLayoutPosition = getIntent().getIntExtra("collageShopPosition", 0);
        app.layout.LayoutViewModel layouts =
                new androidx.lifecycle.ViewModelProvider(this).get(app.layout.LayoutViewModel.class);
        if ("poster".equals(editorType)) {
            editMode = EditMode.Poster;
            posterListener = new document.EditorHost(this);
            layouts.loadPosterLayouts(imageUris.size(), isDomestic)
                    .observe(this, new app.editor2.EditorResultObserver(this, 1));
        } else if ("splicing".equals(editorType)) {
            editMode = EditMode.Splicing;
            layouts.loadSplicingLayouts(imageUris.size()).observe(this, new app.editor2.EditorResultObserver(this, 2));
        } else if ("free".equals(editorType)) {
            editMode = EditMode.Free;
            layouts.loadFreeLayouts(imageUris.size()).observe(this, new app.editor2.EditorResultObserver(this, 4));
        } else if (editMode == EditMode.Collage) {
            layouts.loadLayouts(imageUris.size()).observe(this, new app.editor2.EditorResultObserver(this, 3));
        }
        // The processor that keeps the edits of the image being edited (getCurrentProcessor).
        currentProcessor = new ImageProcessor();
        // The crop page's frame over the image; CropFragment works on it while the page is open.
        cropControllerView = new CropControllerView(this);
        ((ViewGroup) cropContainer).addView(cropControllerView);
        if (editMode == EditMode.Single && !imageUris.isEmpty()) {
            // The picked image in its single-image layer on the canvas stack (crop, cutout and mosaic work on it).
            imageLayer = singleImageLayer = new SingleImageLayer(this, document);
            try (java.io.InputStream in = getContentResolver().openInputStream(imageUris.get(0))) {
                imageLayer.bitmap = canvasSource = android.graphics.BitmapFactory.decodeStream(in);
                imageLayer.bitmapRect.set(0, 0, imageLayer.bitmap.getWidth(), imageLayer.bitmap.getHeight());
            } catch (Exception e) {
                android.util.Log.e("PhotoEditorActivity", "load image e=" + e.getMessage());
            }
            layerManager.addLayer(imageLayer);
            cropControllerView.editor = imageLayer;
        }
        // The tool strip of this edit mode; EditorToolViewHolder runs a tapped item's action.
        frameSink = new CategoryMainFragment();
        // The menu keeps whether the strip's layout tool has its panel open.
        bottomMenuFragment = editorMenu = new BottomMenuFragment();
        setStrip(editMode);
        fragmentManager.beginTransaction().add(R.id.editor_bottom_bar, frameSink).commitNow();
        // A sticker group's "Use" (its page in the store) opens the editor on that group's sticker page.
        if (intent.getBooleanExtra("isShowSticker", false)) showStickerGroup(intent.getStringExtra("groupName"));
    }

    /** The strip shows the tools of an edit mode: the editor's own, and after a tapped template of another layout kind. */
    public void setStrip(EditMode mode) {
        int[][] tools = toolsOf(mode);
        frameSink.items.clear();
        for (int[] tool : tools) {
            JsonLiteralSerializer item = new JsonLiteralSerializer();
            item.titleRes = tool[0];
            item.action = tool[1];
            frameSink.items.add(item);
        }
        frameSink.itemWidth = getResources().getDisplayMetrics().widthPixels / tools.length;
        if (frameSink.adapter != null) frameSink.adapter.notifyDataSetChanged();
    }

    /**
     * The strip's tools (title, action) of an edit mode. A single image gets the image panels; the
     * other modes their layout panel (whose own tabs switch to its filter, adjust and sticker pages)
     * and the layouts page.
     */
    static int[][] toolsOf(EditMode mode) {
        if (mode == EditMode.Single) {
            return new int[][] {{R.string.editor_tool_crop, 6}, {R.string.editor_layouts_option_adjust, 21},
                    {R.string.editor_tool_curves, 36}, {R.string.editor_vignette_title, 20},
                    {R.string.editor_tool_smooth, 24}, {R.string.editor_tool_mosaic, 7},
                    {R.string.editor_tool_paint, 9}, {R.string.editor_tool_text, 8},
                    {R.string.editor_tool_text_style, 22}, {R.string.editor_tool_cutout, 35},
                    {R.string.editor_layouts_option_sticker, 5},
                    {R.string.editor_layouts_option_filter, 11}, {R.string.editor_tool_blend, 26}};
        }
        int[] layout = mode == EditMode.Poster ? new int[] {R.string.editor_layouts_tab_poster, 33}
                : mode == EditMode.Splicing ? new int[] {R.string.editor_layouts_tab_splicing, 34}
                : mode == EditMode.Free ? new int[] {R.string.editor_layouts_tab_free, 32}
                : new int[] {R.string.editor_layouts_option_layout, 37};
        if (mode == EditMode.Collage) {
            // A collage's cells lie on the document's background layer, which the background panel sets.
            return new int[][] {layout, {R.string.editor_tool_templates, 25}, {R.string.editor_tool_background, 19},
                    {R.string.editor_tool_border, 3}};
        }
        return new int[][] {layout, {R.string.editor_tool_templates, 25}};
    }

    @Override
    protected void onDestroy() {
        if (handler != null) handler.removeCallbacksAndMessages(null);
        mainHandler.removeCallbacksAndMessages(null);
        editHistory.onRelease();
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        lastInteractionTime = System.currentTimeMillis();
        return super.dispatchTouchEvent(ev);
    }

    public ImageProcessor getCurrentProcessor() {
        return currentProcessor != null ? currentProcessor : imageProcessor;
    }

    public EditHistory getHistory() {
        return editHistory;
    }

    /** The session's entity of the picture at uri (its loads, with their settings), which the processing service keeps. */
    public ImageInfo getImageInfo(Uri uri) {
        return processingService != null ? processingService.element.findByUri(uri) : null;
    }

    public void addHistoryEntry(EditRecord record) {
        editHistory.pushRecord(record);
        hasChanges = true;
        updateNavButtons();
    }

    /**
     * Hands a render task to the processing thread; one asked for before the service connected waits for it; a blend's
     * record is blended into the shown image, once.
     */
    public void submitProcessing(Object task) {
        if (task == null) return;
        // A panel hands a processor's list of one colour edit on its own: the canvas renders it as that list.
        if (task instanceof edit.ColorEdit) {
            submitProcessingList(java.util.Collections.singletonList(task));
            return;
        }
        if (processingService == null) {
            waitingTasks.add(task);
            return;
        }
        if (task instanceof EditRecord && ((EditRecord) task).type == app.edit.EditAction.DOUBLE_EXPOSURE) {
            if (!processingService.cache.containsKey(task)) blendIntoImage((EditRecord) task);
        } else {
            processingService.submit(task);
            // The mosaic's Done hands its record here (MosaicFragment's btnMosaicDone): its panel closes, the record kept.
            if (task instanceof EditRecord && ((EditRecord) task).type == app.edit.EditAction.MOSAIC
                    && currentFragment instanceof com.fenvaro.lib.photos.editor.view.MosaicFragment)
                ((com.fenvaro.lib.photos.editor.view.MosaicFragment) currentFragment).applyAndClose();
        }
    }

    /**
     * A blend's commit: its picture is blended into the picture the canvas renders from on the processing thread, as
     * the save's replay blends it; the canvas then shows the result and the blend panel closes on its handler's message 1.
     */
    private void blendIntoImage(EditRecord record) {
        processingService.cache.put(record, record);
        com.bumptech.glide.RequestBuilder<Bitmap> loader = com.bumptech.glide.Glide.with(this).asBitmap();
        processingService.submit((Runnable) () -> {
            Bitmap image = canvasSource.copy(Bitmap.Config.ARGB_8888, true);
            new app.editor.filter.CutoutMaskFilter(processingService).applyMask(image, record, loader);
            canvasSource = image;
            mainHandler.post(() -> {
                showOnCanvas(image);
                if (currentPanel instanceof com.fenvaro.lib.photos.editor.view.BlendModeFragment)
                    ((com.fenvaro.lib.photos.editor.view.BlendModeFragment) currentPanel).getHandler().sendEmptyMessage(1);
            });
        });
    }

    public void submitProcessingList(List<?> tasks) {
        if (tasks == null) return;
        for (Object task : tasks) if (!(task instanceof edit.ColorEdit)) submitProcessing(task);
        renderForCanvas(tasks);
    }

    /**
     * A list of edits handed in for the one-picture canvas is rendered at once on the processing thread, from the
     * picture as loaded (with its blends), in its order, as the save renders each kind; a crop shows through the
     * layer's crop and a blend is already in the source. The canvas then shows the result and the progress ends.
     */
    private void renderForCanvas(List<?> edits) {
        if (imageLayer == null || processingService == null || canvasSource == null) return;
        for (Object item : edits) if (!(item instanceof edit.ColorEdit || item instanceof EditRecord)) return;
        List<Object> list = new ArrayList<Object>(edits);
        processing = true;
        progressView.setVisibility(View.VISIBLE);
        processingService.submit((Runnable) () -> {
            Bitmap image = canvasSource.copy(Bitmap.Config.ARGB_8888, true);
            if (canvasFilters == null) canvasFilters = new app.imagefilter.FilterStack(processingService, true);
            List<edit.ColorEdit> colours = new ArrayList<>();
            for (int i = 0; i <= list.size(); i++) {
                Object item = i < list.size() ? list.get(i) : null;
                if (item instanceof edit.ColorEdit) {
                    colours.add((edit.ColorEdit) item);
                    continue;
                }
                if (!colours.isEmpty()) canvasFilters.submitImages(colours, image);
                colours = new ArrayList<>();
                app.edit.EditAction type = item != null ? ((EditRecord) item).type : null;
                if (type == app.edit.EditAction.MOSAIC) {
                    new app.editor.filter.BrushRenderFilter().applyBrushStrokes((EditRecord) item, image, canvasFilters);
                } else if (type == app.edit.EditAction.SMOOTH_HAND || type == app.edit.EditAction.BLUR_HAND) {
                    new app.editor.filter.SmootherFilter().applySmoothing((EditRecord) item, image, canvasFilters);
                }
            }
            mainHandler.post(() -> showOnCanvas(image));
        });
    }

    /** A picture rendered on the processing thread: the canvas shows it and the progress ends. */
    private void showOnCanvas(Bitmap image) {
        imageLayer.bitmap = image;
        imageLayer.onChanged();
        processing = false;
        progressView.setVisibility(View.GONE);
    }

    public void processLayers(List<?> layers, List<?> fallbacks) {
        submitProcessingList(layers != null && !layers.isEmpty() ? layers : fallbacks);
    }

    /** The edits of the current batch changed: the history keeps them as pending steps. */
    public void onBatchChanged(List<?> edits) {
        editHistory.pendingSteps = edits == null ? null : new ArrayList<Object>(edits);
        hasChanges = true;
        // The crop page's Done hands its result here (CropFragment's iv_confirm, once it recorded a change): the page closes.
        if (currentFragment instanceof CropFragment && ((CropFragment) currentFragment).getConfirmed()) removeFragmentAnimated(currentFragment);
    }

    public void refreshBatchResult(List<?> edits, boolean changed) {
        onBatchChanged(edits);
        if (edits != null) renderForCanvas(edits);
        hasChanges = changed;
        updateBatchIndicator();
    }

    public void showFragment(Fragment fragment) {
        showFragment(fragment, R.id.editor_fragment_container);
    }

    /** Shows the panel, added to the given container the first time. */
    public void showFragment(Fragment fragment, int containerId) {
        if (fragment == null) return;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(containerId, fragment);
        }
        transaction.commitAllowingStateLoss();
        currentFragment = fragment;
    }

    /** Takes the open panel away, with the fade when animated. */
    public void hideCurrentFragment(boolean animated) {
        if (animated) {
            removeFragmentAnimated(currentFragment);
        } else {
            removeFragmentSafely(currentFragment);
        }
    }

    public void showPanel(Fragment fragment) {
        showFragment(fragment);
    }

    public void hideFragment(Fragment fragment) {
        if (fragment == null || !fragment.isAdded()) return;
        getSupportFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
    }

    public void removeFragmentSafely(Fragment fragment) {
        if (fragment == null || !fragment.isAdded()) return;
        getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        if (currentFragment == fragment) currentFragment = null;
    }

    public void removeFragmentAnimated(Fragment fragment) {
        if (fragment == null || !fragment.isAdded()) return;
        // A panel may sit in a page's child manager (the layouts page's adjustment panel).
        fragment.getParentFragmentManager().beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .remove(fragment)
                .commitAllowingStateLoss();
        if (currentFragment == fragment) currentFragment = null;
        setBottomBarVisible(true);
    }

    public void animateStickerPanel(boolean open) {
        stickerPanelOpen = open;
        if (bottomBar != null) bottomBar.setVisibility(open ? View.GONE : View.VISIBLE);
    }

    public void setBottomBarVisible(boolean visible) {
        if (bottomBar != null) bottomBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setBottomMenuVisible(boolean visible) {
        if (bottomContainer != null) bottomContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Shows or hides the blend picture's layer over the edited picture; the canvas itself stays shown. */
    public void setLayersVisible(boolean visible) {
        if (dualExposureLayer != null) dualExposureLayer.setVisible(visible);
    }

    public void setDrawingMode(boolean drawing) {
        canOperate = !drawing;
    }

    public void setSeekProgress(int progress) {
        if (seekBar != null) seekBar.setProgress(progress);
    }

    public void setApplyEnabled(boolean enabled, boolean animate, boolean artMode) {
        artModeEnabled = artMode;
        if (applyButton != null) applyButton.setEnabled(enabled);
    }

    public void updateNavButtons() {
        updateToolbarButtons(this, currentFragment);
    }

    public void updateNavButtonsByCount() {
        updateNavButtons();
    }

    public void updateBatchIndicator() {
        if (hintView != null) hintView.setVisibility(hasChanges ? View.VISIBLE : View.GONE);
    }

    public void onLayoutTypeChanged(String type) {
        layoutsShown = true;
    }

    public void dispatchSplicingTouch(MotionEvent event) {
        if (splicingLayer != null) splicingLayer.onTouchEvent(event);
    }

    public void hideEditorPanel(EditorPanel panel) {
        removeFragmentAnimated(panel);
        editorPanel = null;
    }

    public void removeOverlayView(View overlay) {
        if (overlay != null && overlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
    }

    public void applyLayoutState(Object state) {
        layoutState = state;
    }

    public void applySplicingItem(String path, Object layout) {
        layoutData = layout;
        selectedPath = path;
        // The template's cover (its picture and texts) over the splicing pictures; a tapped cover text is edited in the input bar.
        if (splicingCoverLayer == null) {
            splicingCoverLayer = new SplicingCoverLayer(this, document);
            splicingCoverLayer.editorCallback = editorActionHandler;
            splicingCoverLayer.updateBounds(document.layerRect, document.innerRect, document.outerRect, false);
            layerManager.addLayer(splicingCoverLayer);
        }
        splicingCoverLayer.imageUri = path;
        splicingCoverLayer.applyLayout((app.layout2.Layout2) layout);
        splicingCoverLayer.maxHeight = ((app.layout2.Layout2) layout).height;
        submitProcessing(splicingCoverLayer.newTextLayer(path));
    }

    public void loadBackground(Object loader) {
        submitProcessing(loader);
    }

    /**
     * A tapped sticker of the sticker page (a Sticker row) becomes a selected element of the sticker
     * layer, made the current layer of the canvas stack (whose gestures move it); its image loads in
     * the processing service.
     */
    public void addLayerItem(Object item, int index) {
        layerIndex = index;
        selectedItem = item;
        hasChanges = true;
        editor.layer.StickerLayer stickers;
        if (layerManager.currentLayer instanceof editor.layer.StickerLayer) {
            stickers = (editor.layer.StickerLayer) layerManager.currentLayer;
        } else {
            stickers = new editor.layer.StickerLayer(this, document);
            stickers.updateBounds(document.layerRect, document.innerRect, document.outerRect, false);
            layerManager.addLayer(stickers);
            layerManager.setCurrentLayer(stickers);
        }
        model.EditorItem row = (model.EditorItem) item;
        sticker.StickerItem picked = new sticker.StickerItem(row.id, row.downloadType, row.fileName);
        picked.type = row.type;
        picked.filePath = row.localPath;
        app.crop.StickerElement element = new app.crop.StickerElement(stickers, new model.LayerData(picked));
        stickers.addChild(element);
        stickers.updateChildVisibility();
        sticker.StickerDrawable image = new sticker.StickerDrawable(this, element.data);
        submitProcessing((Runnable) () -> {
            Object drawable = image.load();
            mainHandler.post(() -> {
                // Its size known, the sticker is centred on the canvas.
                element.needsInit = true;
                element.bindItem(drawable);
            });
        });
    }

    /**
     * Adds a text to the text layer (made the current layer of the canvas stack), selected: the
     * input bar's typed text, or the text panel's copy of the selected text with the panel's style.
     */
    public void addText(String text, Object style) {
        editor.layer.LayerManager texts;
        if (layerManager.currentLayer instanceof editor.layer.LayerManager) {
            texts = (editor.layer.LayerManager) layerManager.currentLayer;
        } else {
            texts = new editor.layer.LayerManager(this, document);
            texts.setEditorCallback(editorUiHelper);
            texts.updateBounds(document.layerRect, document.innerRect, document.outerRect, false);
            layerManager.addLayer(texts);
            layerManager.setCurrentLayer(texts);
        }
        app.crop.TextElement element = new app.crop.TextElement(texts);
        element.text.append(text);
        if (style instanceof TextStyle) {
            TextStyle textStyle = (TextStyle) style;
            element.style = textStyle;
            element.textColor = textStyle.textColor;
            element.textAlpha = textStyle.textAlpha;
            element.textSize = element.baseTextSize + textStyle.textSizeOffset;
            element.alignment = textStyle.alignment;
            element.lineSpacing = textStyle.lineSpacing;
            element.outlineColor = textStyle.outlineColor;
            element.outlineAlpha = textStyle.outlineAlpha;
            element.applyStyle(textStyle.outlineStyle);
        }
        // A new text is centred in the document's bounds as the group takes it.
        element.needsInit = true;
        texts.addChild(element);
        element.refresh();
        editingElement = element;
        hasChanges = true;
    }

    /** While the text panel is open on a placed text, the input bar's text replaces that text's; false otherwise. */
    private boolean editSelectedText(CharSequence text) {
        if (!textEditing || !(layerManager.currentLayer instanceof editor.layer.LayerManager)) return false;
        app.crop.TextElement element = ((editor.layer.LayerManager) layerManager.currentLayer).getSelectedElement();
        if (element == null) return false;
        element.text.clear();
        element.text.append(text);
        element.refresh();
        hasChanges = true;
        return true;
    }

    /** The sticker page: the downloaded sticker groups (the given one first shown), opened from the editor. */
    public void showStickerGroup(String group) {
        pendingStickerGroup = group;
        app.sticker.ui.StickerShopFragment shop = new app.sticker.ui.StickerShopFragment();
        Bundle args = new Bundle();
        args.putString("key-group-name", group);
        args.putBoolean("key_is_from_editor", true);
        args.putBoolean("isImmersiveStatusBar", immersiveStatusBar);
        shop.setArguments(args);
        showPanel(currentPanel = stickerShop = shop);
    }

    public void showCropPage() {
        CropFragment crop = new CropFragment();
        Bundle args = new Bundle();
        if (imageLayer != null && imageLayer.getBitmap() != null) {
            args.putInt("key_image_width", imageLayer.getBitmap().getWidth());
            args.putInt("key_image_height", imageLayer.getBitmap().getHeight());
            // The page's frame shows over the picture's area on the canvas (the image area the crop starts from).
            imageLayer.imageMatrix.mapRect(cropControllerView.bounds, imageLayer.bitmapRect);
            cropContainer.setVisibility(View.VISIBLE);
            cropControllerView.setVisibility(View.VISIBLE);
            cropControllerView.setCropState(true);
        }
        crop.setArguments(args);
        showPanel(currentPanel = crop);
    }
    /** The mosaic page: brush or erase the mosaic on the single image's layer. */
    public void showEraserPage() {
        com.fenvaro.lib.photos.editor.view.MosaicFragment mosaic = new com.fenvaro.lib.photos.editor.view.MosaicFragment();
        Bundle args = imageSizeArguments();
        args.putFloat("key_view_width", editorView.getWidth());
        args.putFloat("key_view_height", editorView.getHeight());
        mosaic.setArguments(args);
        // A finger on the canvas draws on the single image's layer, the current one of the stack.
        layerManager.setCurrentLayer(imageLayer);
        document.activeLayer = imageLayer;
        showPanel(currentPanel = mosaic);
    }
    /** The paint page: its strokes go into a brush group made the current layer of the canvas stack. */
    public void showFramePage() {
        editor.layer.BrushLayerGroup brushes = new editor.layer.BrushLayerGroup(this, document);
        layerManager.addLayer(brushes);
        layerManager.setCurrentLayer(brushes);
        document.activeLayer = brushes;
        com.fenvaro.lib.photos.editor.view.PaintOptionsFragment paint = new com.fenvaro.lib.photos.editor.view.PaintOptionsFragment();
        // A new brush view takes the group's saved style: the panel's default colour and size until the panel sets its own.
        brushes.savedStyleB = paint.brushSize;
        brushes.savedStyleC = getResources().getColor(R.color.panels_brush_default);
        showPanel(currentPanel = paint);
    }
    public void showAdjustPage() { showPanel(currentPanel = new com.fenvaro.lib.photos.editor.view.AdjustmentFragment()); }
    /** The text style page for the selected text. */
    public void showTextPage() {
        textEditing = true;
        showPanel(currentPanel = textFragment = new TextToolFragment());
    }
    /** The curves page: its curves view lies over the image. */
    public void showRotatePage() {
        if (curvesView == null) editorContainer.addView(curvesView = new EditorCurvesView(this));
        showPanel(currentPanel = new com.fenvaro.lib.photos.editor.view.CurvesFragment());
    }
    public void showCropPanel() { showCropPage(); }
    public void showEraserPanel() { showEraserPage(); }
    public void showFramePanel() { showFramePage(); }
    public void showAdjustPanel() { showAdjustPage(); }
    public void showTextPanel() { showTextPage(); }
    public void showRotatePanel() { showRotatePage(); }
    /** The skin smooth page. */
    public void showBlurPanel() {
        com.fenvaro.lib.photos.editor.view.SkinSmoothFragment smooth = new com.fenvaro.lib.photos.editor.view.SkinSmoothFragment();
        smooth.setArguments(imageSizeArguments());
        showPanel(currentPanel = smooth);
    }

    /** The size of the edited image, as the panels read it from their arguments. */
    private Bundle imageSizeArguments() {
        Bundle args = new Bundle();
        if (imageLayer != null && imageLayer.getBitmap() != null) {
            args.putInt("key_image_width", imageLayer.getBitmap().getWidth());
            args.putInt("key_image_height", imageLayer.getBitmap().getHeight());
        }
        return args;
    }

    /**
     * Saves the edited image (the handler's message ACTION_CODE): FinalProcessTask replays the edits
     * on the full image in the processing service, then the save pipeline (EditorHandler kind 0 on
     * the FinalProcessor thread) writes it to MediaStore in the format and quality of the save
     * settings (EditorSettingActivity).
     */
    public void saveImage(boolean finishAfter) {
        if (processingService == null) {
            // The final pass runs in the processing service: the save goes on once it is bound.
            savePending = true;
            bindService(new Intent(this, ProcessingService.class), new app.editor2.ServiceConnector(this, 0),
                BIND_AUTO_CREATE);
            return;
        }
        savePending = false;
        Uri source = imageUris.get(0);
        android.content.SharedPreferences preferences = android.preference.PreferenceManager.getDefaultSharedPreferences(this);
        app.camera.gesture.AspectRatioListFragment saver = saving = new app.camera.gesture.AspectRatioListFragment();
        saver.activity = this;
        saver.service = processingService;
        saver.mainHandler = mainHandler;
        saver.job = new app.camera.gesture.SaveJob();
        saver.job.imageBuffer = new document.ImageBuffer();
        app.camera.gesture.FrameSink sink = saver.job.sink = new app.camera.gesture.FrameSink();
        sink.format = Bitmap.CompressFormat.valueOf(preferences.getString("save_image_format", "JPEG"));
        sink.quality = preferences.getInt("save_image_quality", outputQuality);
        sink.sourceUri = source;
        sink.saveToGallery = true;
        // The folder and the picture's longer side chosen on the save settings screen (their defaults there).
        sink.outputDir = preferences.getString("save_path",
                android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DCIM) + "/Camera");
        int size = preferences.getInt(editMode == EditMode.Single ? "save_single_image_size" : "save_image_size", 1920);
        saver.workerThread = new android.os.HandlerThread("FinalProcessor");
        saver.workerThread.start();
        EditorHandler work = new EditorHandler(saver.workerThread.getLooper(), 0);
        work.target = new java.lang.ref.WeakReference<Object>(saver);
        saver.workHandler = work;
        if (editMode != EditMode.Single) {
            // A layout is saved whole: the document, written out in the canvas bounds scaled to the
            // chosen size, is rebuilt in the final pass (what 1) and composed by the image buffer once
            // its cells have their images.
            RectF bounds = document.layerRect;
            float scale = size / Math.max(bounds.width(), bounds.height());
            document.boundsLeft = bounds.left * scale;
            document.boundsTop = bounds.top * scale;
            document.boundsRight = bounds.right * scale;
            document.boundsBottom = bounds.bottom * scale;
            // The saved row's size: the picture the image buffer composes in these bounds.
            sink.image = new android.util.Size((int) (document.boundsRight - document.boundsLeft),
                    (int) (document.boundsBottom - document.boundsTop));
            java.io.StringWriter json = new java.io.StringWriter();
            try {
                document.serialize(new android.util.JsonWriter(json));
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            saver.job.documentJson = json.toString();
            saver.job.document = saver.job.imageBuffer.document = new EditorDocument(this, null);
            saver.job.imageBuffer.target = work;
            work.obtainMessage(1).sendToTarget();
            return;
        }
        // The full image, as the document's single-image layer asks for it in the final pass.
        app.camera.gesture.DeserializedView view = new app.camera.gesture.DeserializedView(app.camera.gesture.DeserializeContext.Final, source);
        app.camera.gesture.FilterRequest request = new app.camera.gesture.FilterRequest(app.camera.gesture.DeserializeContext.Final, 1);
        request.sourceUri = source;
        request.usePreset = true;
        request.maxWidth = request.maxHeight = size;
        view.addRequest(request);
        // The replayed image takes the layers over it (paint, texts, stickers) on the main thread.
        view.listener = output -> mainHandler.post(() -> {
            Bitmap saved = saver.job.imageBuffer.sourceBitmap = drawLayersOver(output.bitmap);
            if (saved != null) sink.image = new android.util.Size(saved.getWidth(), saved.getHeight());
            work.obtainMessage(2).sendToTarget();
        });
        new app.camera.gesture.FinalProcessTask(processingService, null, new ImageInfo(source), editHistory).execute(view);
    }

    /** The canvas's layers over the single image, drawn as the canvas shows them, scaled from the shown image onto it. */
    private Bitmap drawLayersOver(Bitmap image) {
        if (image == null || imageLayer == null || layerManager.layers.size() < 2 || editorView.getWidth() == 0) return image;
        Bitmap over = Bitmap.createBitmap(editorView.getWidth(), editorView.getHeight(), Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(over);
        for (app.camera.gesture.Layer layer : layerManager.layers) {
            if (layer != imageLayer) layer.draw(canvas);
        }
        Bitmap result = image.isMutable() ? image : image.copy(Bitmap.Config.ARGB_8888, true);
        RectF shown = new RectF(imageLayer.bitmapRect);
        imageLayer.imageMatrix.mapRect(shown);
        android.graphics.Rect source = new android.graphics.Rect();
        shown.round(source);
        new android.graphics.Canvas(result).drawBitmap(over, source, new RectF(0, 0, result.getWidth(), result.getHeight()), null);
        return result;
    }

    /** Opens the save-result screen on the saved row (the save pipeline's SaveCompletedTask). */
    public void showSaveResult(Uri savedUri) {
        com.fenvaro.lib.photos.editor.view.SaveResultFragment result = new com.fenvaro.lib.photos.editor.view.SaveResultFragment();
        result.setSavedUri(savedUri);
        saveResultFragment = result;
        showFragment(result);
    }

    public void finishWithResult(Uri savedUri) {
        Intent data = new Intent();
        data.setData(savedUri);
        setResult(RESULT_OK, data);
        finish();
    }

    public void handleExit() {
        if (hasChanges && !isFinishing()) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
