/*
 * Builds the editing layer for one mode from a published EditorSettings, using the mode number
 * fixed at construction, and attaches it to the PhotoEditorActivity passed in. Most branches take
 * the first settings entry and size the editor view to its aspect ratio. They pair the activity's
 * imageUris one by one with the template's slots, add the resulting layer to the activity's
 * layerGroup and, outside a restore, open the mode's bottom fragment. During a restore, the new
 * layer's list is first refilled from the EditHistory's current record, and message 9 usually goes
 * to the activity's handler in place of a fragment change. All shared state lives on the activity;
 * this object keeps only the activity and the mode.
 */
package app.editor2;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.InflateException;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.crop.CropImageView;
import app.crop.ImageLayer;
import app.crop.ImageLayerView;
import app.crop.PhotoLayer;
import app.camera.gesture.DeserializeContext;
import app.edit.EditHistory;
import app.edit.EditRecord;
import app.layout2.ImageElement;
import app.layout2.Layout2;
import app.layout2.PathShape;
import app.shape.CollageData;
import app.shape.Shape;
import editor.layer.BackgroundLayer2;
import editor.layer.CollageLayer;
import editor.layer.EditorHost;
import editor.layer.FreeBackgroundLayer;
import editor.layer.FreeEffectSplicingLayer;
import editor.layer.PosterLayer;
import background.BackgroundLoader;
import splicing.ImageInfo;
import splicing.SplicingData;
import poster.PosterImageInfo;
import poster.PosterPath;
import settings.EditorSettings;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.R;
import com.fenvaro.lib.photos.editor.view.CategoryMainFragment;
import com.fenvaro.lib.photos.editor.view.LayoutsFragment;
import com.fenvaro.lib.photos.editor.view.PosterLayoutFragment;
import com.fenvaro.lib.photos.editor.view.SplicingFragment;
import com.fenvaro.lib.photos.editor.widget.EditorView;
import com.google.android.gms.internal.ads.nC;

import java.util.ArrayList;
import java.util.List;

public final class EditorResultObserver implements Observer {
    public final PhotoEditorActivity activity;
    /**
     * Mode selector read on every onChanged and never changed after construction. 0 adds a bare
     * collage layer, 1 the poster layout, 2 the splicing layout, 3 a collage with restored
     * history, and any other value the free layout.
     */
    public final int i;

    public EditorResultObserver(PhotoEditorActivity activity, int i) {
        this.i = i;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object t) {
        // t must be an EditorSettings or null, or each branch's cast throws ClassCastException.
        // Null or empty settings do nothing, except in the default branch, which still hides the
        // loading view.
        switch (i) {
            case 0: {
                PhotoEditorActivity hostActivity = activity;
                EditorSettings editorSettings = (EditorSettings) t;
                // Only the first entry is read. The layer gets no URIs, history, ratio or
                // loading-view change, and a new one is added on every non-empty emission.
                if (editorSettings != null && editorSettings.size() > 0) {
                    CollageData collageData = (CollageData) editorSettings.valueAt(0);
                    CollageLayer collageLayer = new CollageLayer(hostActivity, hostActivity.layerOwner);
                    collageLayer.applyIfChanged(collageData);
                    hostActivity.layerGroup.addLayer(collageLayer);
                }
                break;
            }
            case 1: {
                PhotoEditorActivity mainEditActivity = activity;
                EditorSettings editorSettings2 = (EditorSettings) t;
                if (editorSettings2 != null && editorSettings2.size() > 0) {
                    mainEditActivity.posterSettings = editorSettings2;
                    // The poster page reads the mode's templates as editorSettings.
                    mainEditActivity.editorSettings = editorSettings2;
                    PosterImageInfo imageInfo = (PosterImageInfo) editorSettings2.valueAt(0);
                    int width = imageInfo.width;
                    int height = imageInfo.height;
                    EditorView editorView = mainEditActivity.editorView;
                    if (editorView != null) {
                        // The ratio is width over height in float, e.g. 1080 by 1920 gives 0.5625.
                        // Because the division is in float, a zero height yields Infinity or NaN
                        // rather than an exception.
                        editorView.setRadio((width * 1.0f) / height);
                    }
                    // The poster layer is built only on the first emission. Later emissions skip
                    // to the sticker group and fragment steps, so a new template or URI list does
                    // not rebuild the cells here.
                    if (mainEditActivity.posterLayer == null) {
                        mainEditActivity.posterLayer = new PosterLayer(mainEditActivity, mainEditActivity.layerOwner);
                        EditHistory history = mainEditActivity.editHistory;
                        // On restore, the layer's matrices are replaced by the current record's
                        // history before the shape is applied. If matrices is null, the record is
                        // ignored. Without an EditHistory, or outside a restore, the new layer
                        // keeps its own list.
                        if (history != null && mainEditActivity.isRestoring) {
                            EditRecord currentRecord = history.currentRecord();
                            PosterLayer posterLayer = mainEditActivity.posterLayer;
                            List recordHistory = currentRecord.history;
                            ArrayList matrices = posterLayer.matrices;
                            if (matrices != null) {
                                matrices.clear();
                                matrices.addAll(recordHistory);
                            }
                        }
                        mainEditActivity.posterLayer.applyShape(imageInfo);
                        PosterLayer posterLayer2 = mainEditActivity.posterLayer;
                        ArrayList imageUris = mainEditActivity.imageUris;
                        ArrayList uris = posterLayer2.uris;
                        // The layer's URI list is replaced, not appended to, so imageUris order
                        // decides which picture fills which path.
                        uris.clear();
                        uris.addAll(imageUris);
                        PosterImageInfo posterImageInfo = posterLayer2.shape;
                        if (posterImageInfo != null) {
                            ArrayList paths = posterImageInfo.paths;
                            int size = uris.size();
                            // Each path needs exactly one URI: a shape with 3 paths and 2 URIs
                            // throws InflateException, which nothing here catches. A null shape
                            // builds no cells at all.
                            if (paths.size() != size) {
                                throw new InflateException("deSerialize PosterLayer failed:[Shape.size != element.Size]");
                            }
                            for (int i = 0; i < size; i++) {
                                PosterPath posterPath = (PosterPath) paths.get(i);
                                posterPath.getClass();
                                // Path i and URI i form one crop cell, and cells are added in path
                                // order.
                                CropImageView cropImageView = new CropImageView(posterLayer2, posterPath);
                                cropImageView.imageUri = (Uri) uris.get(i);
                                cropImageView.changed = true;
                                posterLayer2.elements.add(cropImageView);
                            }
                        }
                        PosterLayer posterLayer3 = mainEditActivity.posterLayer;
                        // The listener is attached before addLayer, so the layer already has it
                        // once the group holds it.
                        posterLayer3.listener = mainEditActivity.posterListener;
                        mainEditActivity.layerGroup.addLayer(posterLayer3);
                    }
                    int size2 = mainEditActivity.imageUris.size();
                    // The image count goes to nC.j twice along with the asset pieces. The result
                    // is applied as the sticker group on every emission, not only when the layer
                    // is new.
                    String assetPath = nC.j("file:///android_asset/editor_posters/posterCollage", "/highRes/poster_",
                            "_1.webp", size2, size2);
                    PhotoEditorActivity.applyStickerGroup(mainEditActivity, assetPath, imageInfo);
                    // TextUtils.isEmpty is true for null or "", so a path chosen earlier is kept
                    // and only a missing one takes this value.
                    if (TextUtils.isEmpty(mainEditActivity.selectedPath)) {
                        mainEditActivity.selectedPath = assetPath;
                    }
                    // Outside a restore, the poster fragment is opened only when both the fragment
                    // manager and frameSink exist; otherwise no fragment change happens.
                    if (!mainEditActivity.isRestoring) {
                        FragmentManager fragmentManager = mainEditActivity.fragmentManager;
                        if (fragmentManager != null) {
                            CategoryMainFragment frameSink = mainEditActivity.frameSink;
                            if (frameSink != null) {
                                RecyclerView.Adapter layoutAdapter = frameSink.adapter;
                                if (layoutAdapter != null) {
                                    // Moves the category list's selection to the first row and
                                    // redraws only that row.
                                    frameSink.selectedPosition = 0;
                                    layoutAdapter.notifyItemChanged(0);
                                }
                                FragmentManager fragmentManager2 = mainEditActivity.fragmentManager;
                                fragmentManager2.getClass();
                                androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager2.beginTransaction();
                                mainEditActivity.setBottomBarVisible(true);
                                PosterLayoutFragment posterLayoutFragment = new PosterLayoutFragment();
                                // The same fragment is stored as posterFragment and
                                // posterLayoutFragment and becomes currentFragment, so later code
                                // can reach it under any of these.
                                mainEditActivity.posterFragment = mainEditActivity.posterLayoutFragment = posterLayoutFragment;
                                mainEditActivity.currentFragment = posterLayoutFragment;
                                mainEditActivity.editorBackground.setBackgroundColor(Color.TRANSPARENT);
                                Bundle bundle = new Bundle();
                                bundle.putInt("layoutSelectPosition", mainEditActivity.selectedLayoutPosition);
                                // posterImageSize is left out of the bundle when imageUris is
                                // null.
                                if (mainEditActivity.imageUris != null) {
                                    bundle.putInt("posterImageSize", mainEditActivity.imageUris.size());
                                }
                                bundle.putString("key_select_path", mainEditActivity.selectedPath);
                                bundle.putBoolean("layoutInitLoad", mainEditActivity.layoutInitLoad);
                                bundle.putBoolean("isImmersiveStatusBar", mainEditActivity.immersiveStatusBar);
                                bundle.putBoolean("key_is_domestic", mainEditActivity.isDomestic);
                                // The flag is put into the bundle first and then cleared, so only
                                // the first fragment opened sees true.
                                mainEditActivity.layoutInitLoad = false;
                                mainEditActivity.posterFragment.setArguments(bundle);
                                fragmentTransaction.setCustomAnimations(R.anim.bottom_in_fragment, R.anim.bottom_out_fragment, 0, 0);
                                fragmentTransaction.replace(R.id.navigation_content, mainEditActivity.posterFragment, null);
                                // commitAllowingStateLoss lets the replace run even after the
                                // activity's state was saved, accepting that the change may be
                                // lost if the activity is recreated.
                                fragmentTransaction.commitAllowingStateLoss();
                            }
                        }
                    } else {
                        // During a restore no fragment is opened; message 9 goes to the handler
                        // instead, when one exists.
                        Handler handler2 = mainEditActivity.handler;
                        if (handler2 != null) {
                            handler2.sendEmptyMessage(9);
                        }
                    }
                    // Hidden only after non-empty settings; a null or empty emission leaves the
                    // loading view as it was.
                    mainEditActivity.loadingView.setVisibility(View.GONE);
                }
                break;
            }
            case 2: {
                EditorSettings editorSettings3 = (EditorSettings) t;
                PhotoEditorActivity editorActivity = activity;
                if (editorSettings3 != null && editorSettings3.size() > 0) {
                    // As in the poster branch, the mode's settings also become editorSettings. The
                    // first Layout2 is kept as layoutData for later reads.
                    editorActivity.splicingSettings = editorSettings3;
                    editorActivity.editorSettings = editorSettings3;
                    Layout2 layout2 = (Layout2) editorSettings3.valueAt(0);
                    editorActivity.layoutData = layout2;
                    int width2 = layout2.width;
                    int height2 = layout2.height;
                    EditorView editorView2 = editorActivity.editorView;
                    if (editorView2 != null) {
                        editorView2.setRadio((width2 * 1.0f) / height2);
                    }
                    // The host is built only once, like the poster layer. On restore, the current
                    // record's history replaces the host's history before applyLayout runs.
                    if (editorActivity.splicingLayer == null) {
                        editorActivity.splicingLayer = new EditorHost(editorActivity, editorActivity.layerOwner);
                        EditHistory editHistory2 = editorActivity.editHistory;
                        if (editHistory2 != null && editorActivity.isRestoring) {
                            EditRecord currentRecord2 = editHistory2.currentRecord();
                            EditorHost editorHost = editorActivity.splicingLayer;
                            List recordHistory = currentRecord2.history;
                            ArrayList hostHistory = editorHost.history;
                            if (hostHistory != null) {
                                hostHistory.clear();
                                hostHistory.addAll(recordHistory);
                            }
                        }
                        editorActivity.splicingLayer.applyLayout(layout2, false);
                        EditorHost editorHost2 = editorActivity.splicingLayer;
                        ArrayList imageUris2 = editorActivity.imageUris;
                        ArrayList uris = editorHost2.uris;
                        uris.clear();
                        // The host's URI list is replaced by imageUris in order, so URI i goes to
                        // path shape i.
                        uris.addAll(imageUris2);
                        Layout2 layout3 = editorHost2.layout;
                        if (layout3 != null) {
                            ArrayList pathShapes = layout3.pathShapes;
                            ArrayList images = layout3.images;
                            int size3 = uris.size();
                            // The path shape count must equal the URI count, e.g. 4 shapes with 3
                            // URIs throws InflateException.
                            if (pathShapes.size() != size3) {
                                throw new InflateException("deSerialize SplicingHelper failed:[Shape.size != element.Size]");
                            }
                            for (int i2 = 0; i2 < size3; i2++) {
                                PathShape pathShape = (PathShape) pathShapes.get(i2);
                                pathShape.getClass();
                                PhotoLayer photoLayer = new PhotoLayer(editorHost2, pathShape);
                                // Borders are off when there are no image elements or the host
                                // uses templates. Otherwise element i sets the border and top
                                // padding, so images is read at every index up to the URI count.
                                if (images == null || editorHost2.useTemplates || images
                                        .size() <= 0) {
                                    photoLayer.borderEnabled = false;
                                } else {
                                    ImageElement imageElement = (ImageElement) images.get(i2);
                                    photoLayer.applyBorderConfig(imageElement);
                                    float f = imageElement.paddingTop;
                                    photoLayer.paddingTop = f;
                                    photoLayer.topHeight = editorHost2.layout.topHeight;
                                    photoLayer.layoutWidth = editorHost2.layout.width;
                                    // Only the last element's top padding and the layout's bottom
                                    // height are kept on the host; with 3 elements, i2 == 2
                                    // records them.
                                    if (i2 == images.size() - 1) {
                                        editorHost2.lastTopPadding = f;
                                        editorHost2.lastBottomHeight = editorHost2.layout.bottomHeight;
                                    }
                                }
                                photoLayer.imageUri = (Uri) uris.get(i2);
                                photoLayer.useTemplates = editorHost2.useTemplates;
                                // Each cell carries its position, matching the order of uris and
                                // pathShapes.
                                photoLayer.index = i2;
                                editorHost2.elements.add(photoLayer);
                            }
                        }
                        editorHost2.listener = editorActivity.splicingListener;
                        // Its pictures, once loaded, hand the page's ratio to the editor's page controller.
                        editorHost2.pageController = editorActivity.pageController;
                        editorActivity.layerGroup.addLayer(editorHost2);
                        // The host's position is looked up after addLayer, so refreshLayer gets
                        // the slot the host now holds in the group.
                        editorActivity.document.refreshLayer(editorActivity.layerGroup.layers.indexOf(editorHost2));
                    }
                    int size4 = editorActivity.imageUris.size();
                    // Like the poster sticker path, this runs on every emission with the image
                    // count passed twice, together with the current Layout2.
                    editorActivity.applySplicingItem(nC.j("file:///android_asset/editor_splicings/splicingCollage",
                            "/highRes/splicing_", "_1.webp", size4, size4), layout2);
                    BackgroundLayer2 backgroundLayer2 = editorActivity.backgroundLayer;
                    if (backgroundLayer2 != null) {
                        // useTemplates on the background follows the layout's visible flag.
                        backgroundLayer2.useTemplates = layout2.visible;
                        String backgroundColor = layout2.backgroundColor;
                        // showColor is set so that the parsed colour, not an image, is used as
                        // the background.
                        backgroundLayer2.showColor = true;
                        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB", e.g.
                        // "#FFFFFF" gives opaque white, and throws IllegalArgumentException for a
                        // string it cannot read.
                        backgroundLayer2.color = Color.parseColor(backgroundColor);
                        backgroundLayer2.onChanged();
                    }
                    // Outside a restore, the fragment steps match the poster branch, but they open
                    // a SplicingFragment and pass splicingImageSize, initSelectPath and
                    // deviceLevel.
                    if (!editorActivity.isRestoring) {
                        FragmentManager fragmentManager3 = editorActivity.fragmentManager;
                        if (fragmentManager3 != null) {
                            CategoryMainFragment frameSink2 = editorActivity.frameSink;
                            if (frameSink2 != null) {
                                RecyclerView.Adapter layoutAdapter2 = frameSink2.adapter;
                                if (layoutAdapter2 != null) {
                                    frameSink2.selectedPosition = 0;
                                    layoutAdapter2.notifyItemChanged(0);
                                }
                                FragmentManager fragmentManager4 = editorActivity.fragmentManager;
                                fragmentManager4.getClass();
                                androidx.fragment.app.FragmentTransaction fragmentTransaction2 = fragmentManager4.beginTransaction();
                                editorActivity.setBottomBarVisible(true);
                                SplicingFragment splicingFragment = new SplicingFragment();
                                editorActivity.splicingFragment = splicingFragment;
                                editorActivity.currentFragment = splicingFragment;
                                editorActivity.editorBackground.setBackgroundColor(Color.TRANSPARENT);
                                Bundle bundle2 = new Bundle();
                                bundle2.putInt("layoutSelectPosition", editorActivity.selectedLayoutPosition);
                                if (editorActivity.imageUris != null) {
                                    bundle2.putInt("splicingImageSize", editorActivity.imageUris.size());
                                }
                                bundle2.putBoolean("layoutInitLoad", editorActivity.layoutInitLoad);
                                bundle2.putString("initSelectPath", editorActivity.selectedPath);
                                bundle2.putInt("deviceLevel", editorActivity.deviceLevel);
                                bundle2.putBoolean("isImmersiveStatusBar", editorActivity.immersiveStatusBar);
                                // Cleared after being put into the bundle, so only the first
                                // splicing fragment gets true.
                                editorActivity.layoutInitLoad = false;
                                editorActivity.splicingFragment.setArguments(bundle2);
                                fragmentTransaction2.setCustomAnimations(R.anim.bottom_in_fragment, R.anim.bottom_out_fragment, 0, 0);
                                fragmentTransaction2.replace(R.id.navigation_content, editorActivity.splicingFragment, null);
                                fragmentTransaction2.commitAllowingStateLoss();
                            }
                        }
                        // selectedPath is cleared on every non-restore emission, whether or not a
                        // fragment was opened.
                        editorActivity.selectedPath = null;
                    } else if (editorActivity.hasPendingResult) {
                        Handler handler3 = editorActivity.handler;
                        if (handler3 != null) {
                            handler3.sendEmptyMessage(9);
                        }
                    } else {
                        LayoutsFragment layoutsFragment = editorActivity.layoutsFragment;
                        if (layoutsFragment != null) {
                            layoutsFragment.selectImage(layoutsFragment.getSelectedIndex());
                        }
                    }
                    // As in the poster branch, only non-empty settings hide the loading view.
                    editorActivity.loadingView.setVisibility(View.GONE);
                    break;
                }
                break;
            }
            case 3: {
                EditorSettings editorSettings4 = (EditorSettings) t;
                PhotoEditorActivity editorActivity2 = activity;
                if (editorSettings4 != null && editorSettings4.size() > 0) {
                    // Unlike the poster and splicing branches, a new CollageLayer replaces
                    // collageLayer on every non-empty emission, and each new layer is added to the
                    // group.
                    editorActivity2.collageSettings = editorSettings4;
                    CollageData collageData2 = (CollageData) editorSettings4.valueAt(0);
                    editorActivity2.collageLayer = new CollageLayer(editorActivity2, editorActivity2.layerOwner);
                    EditHistory editHistory3 = editorActivity2.editHistory;
                    // On restore, the current record's history replaces the layer's presets before
                    // the collage data is applied.
                    if (editHistory3 != null && editorActivity2.isRestoring) {
                        EditRecord currentRecord3 = editHistory3.currentRecord();
                        CollageLayer collageLayer2 = editorActivity2.collageLayer;
                        List recordHistory = currentRecord3.history;
                        ArrayList unusedList = collageLayer2.presets;
                        if (unusedList != null) {
                            unusedList.clear();
                            unusedList.addAll(recordHistory);
                        }
                    }
                    editorActivity2.collageLayer.applyIfChanged(collageData2);
                    CollageLayer collageLayer3 = editorActivity2.collageLayer;
                    ArrayList imageUris3 = editorActivity2.imageUris;
                    ArrayList paths = collageLayer3.paths;
                    paths.clear();
                    // The layer's paths list is refilled from imageUris, so its order decides
                    // which shape each picture fills.
                    paths.addAll(imageUris3);
                    CollageData collageData3 = collageLayer3.layerData;
                    if (collageData3 != null) {
                        ArrayList shapes = collageData3.shapes;
                        int size5 = paths.size();
                        // The shape count must equal the URI count; 2 shapes and 3 URIs throws
                        // InflateException before any cell is built.
                        if (shapes.size() != size5) {
                            throw new InflateException("deSerialize CollageLayer failed:[Shape.size != element.Size]");
                        }
                        for (int i3 = 0; i3 < size5; i3++) {
                            Shape shape = (Shape) shapes.get(i3);
                            // Each shape's reset() runs before it becomes cell i with URI i.
                            shape.reset();
                            ImageLayerView imageLayerView = new ImageLayerView(collageLayer3, shape);
                            imageLayerView.imageUri = (Uri) paths.get(i3);
                            collageLayer3.elements.add(imageLayerView);
                        }
                    }
                    collageLayer3.listener = editorActivity2.collageListener;
                    editorActivity2.layerGroup.addLayer(collageLayer3);
                    // A canvas already sized lays the new collage out at once, as it does a sticker layer loaded later.
                    editorActivity2.document.refreshLayer(editorActivity2.layerGroup.layers.indexOf(collageLayer3));
                    // The loading view is hidden before any restore message is sent.
                    editorActivity2.loadingView.setVisibility(View.GONE);
                    Handler handler4 = editorActivity2.handler;
                    // Message 9 is sent only during a restore and only when a handler exists.
                    if (handler4 != null && editorActivity2.isRestoring) {
                        handler4.sendEmptyMessage(9);
                        break;
                    }
                }
                break;
            }
            default: {
                EditorSettings editorSettings5 = (EditorSettings) t;
                PhotoEditorActivity editorActivity3 = activity;
                if (editorSettings5 != null && editorSettings5.size() > 0) {
                    // Any mode number outside 0 to 3 ends here, and the first entry is read as
                    // SplicingData.
                    SplicingData splicingData = (SplicingData) editorSettings5.valueAt(0);
                    editorActivity3.freeSettings = editorSettings5;
                    // Built with the application context, not the activity, and replaced on every
                    // non-empty emission.
                    editorActivity3.freeEffectLayer = new FreeEffectSplicingLayer(editorActivity3.getApplicationContext(), editorActivity3.layerOwner);
                    EditHistory editHistory4 = editorActivity3.editHistory;
                    // On restore, the current record's history replaces the layer's bindings
                    // before the listener and URIs are set.
                    if (editHistory4 != null && editorActivity3.isRestoring) {
                        EditRecord currentRecord4 = editHistory4.currentRecord();
                        FreeEffectSplicingLayer freeEffectSplicingLayer = editorActivity3.freeEffectLayer;
                        List recordHistory = currentRecord4.history;
                        ArrayList bindings = freeEffectSplicingLayer.bindings;
                        if (bindings != null) {
                            bindings.clear();
                            bindings.addAll(recordHistory);
                        }
                    }
                    FreeEffectSplicingLayer freeEffectSplicingLayer2 = editorActivity3.freeEffectLayer;
                    freeEffectSplicingLayer2.setListener(editorActivity3.freeListener);
                    FreeEffectSplicingLayer freeLayer = freeEffectSplicingLayer2;
                    ArrayList imageUris4 = editorActivity3.imageUris;
                    ArrayList elementIds = freeLayer.elementIds;
                    elementIds.clear();
                    // elementIds is refilled from imageUris, and layerUris below reads that same
                    // list.
                    elementIds.addAll(imageUris4);
                    freeLayer.splicingData = splicingData;
                    ArrayList layerUris = freeLayer.elementIds;
                    // Children are built only when there is at least one URI and the info list has
                    // exactly as many entries. A mismatch builds none and, unlike the other
                    // branches, throws nothing: 2 URIs and 3 infos leave elements empty.
                    if (layerUris != null && layerUris.size() > 0 && splicingData != null) {
                        ArrayList imageInfos = splicingData.imageInfos;
                        if (imageInfos != null && layerUris.size() == imageInfos.size()) {
                            for (int i4 = 0; i4 < layerUris.size(); i4++) {
                                ImageInfo imageInfo = (ImageInfo) imageInfos.get(i4);
                                // Each info's index is overwritten with its position and copied to
                                // the image layer, so child i always has index i.
                                imageInfo.index = i4;
                                Uri uri2 = (Uri) layerUris.get(i4);
                                ImageLayer imageLayer = new ImageLayer(freeLayer, imageInfo);
                                imageLayer.imageUri = uri2;
                                imageLayer.index = imageInfo.index;
                                imageLayer.needsInit = false;
                                imageLayer.hasClip = false;
                                imageLayer.needsLoad = true;
                                imageLayer.initialScale = 1.0f;
                                // Each image layer goes both into the layer's children through
                                // addChild and into elements.
                                freeLayer.addChild(imageLayer);
                                imageLayer.setState(16);
                                freeLayer.elements.add(imageLayer);
                                if (freeLayer.initialTouchDone) {
                                    DeserializeContext serializeContext = DeserializeContext.Icon;
                                    new ArrayList<>();
                                    new ArrayList<>();
                                    new ArrayList<>();
                                }
                            }
                        }
                    }
                    editorActivity3.layerGroup.addLayer(freeLayer);
                    // A canvas already sized lays the new free layer out at once, as it does a new collage.
                    editorActivity3.document.refreshLayer(editorActivity3.layerGroup.layers.indexOf(freeLayer));
                    String bitmap;
                    // The selected path is used only on an initial load when it is non-empty, and
                    // layoutInitLoad is cleared then. Any other emission uses the fixed free_1
                    // asset.
                    if (editorActivity3.layoutInitLoad && !TextUtils.isEmpty(editorActivity3.selectedPath)) {
                        editorActivity3.layoutInitLoad = false;
                        bitmap = editorActivity3.selectedPath;
                    } else {
                        bitmap = "file:///android_asset/editor_frees/freeCollage1/highRes/free_1.png";
                    }
                    BackgroundLoader backgroundLoader;
                    // An existing background layer is reused. Otherwise one is created, added
                    // under the free layer (at the bottom, as the collage's background lies under
                    // its cells), and index 1, the free layer, is made active.
                    if (editorActivity3.freeBackgroundLayer != null) {
                        // In both branches showColor is set through setShowColor and again
                        // directly on the field, and backgroundType is set to 1.
                        editorActivity3.freeBackgroundLayer.setShowColor(false);
                        FreeBackgroundLayer backgroundLayer = editorActivity3.freeBackgroundLayer;
                        backgroundLayer.showColor = false;
                        backgroundLayer.path = bitmap;
                        backgroundLayer.backgroundType = 1;
                        // createPathRequest returns the loader that is handed to submitProcessing
                        // once the layer is set up.
                        backgroundLoader = backgroundLayer.createPathRequest(bitmap);
                    } else {
                        editorActivity3.freeBackgroundLayer = new FreeBackgroundLayer(editorActivity3, editorActivity3.layerOwner);
                        editorActivity3.freeBackgroundLayer.setShowColor(false);
                        FreeBackgroundLayer backgroundLayer = editorActivity3.freeBackgroundLayer;
                        backgroundLayer.showColor = false;
                        backgroundLayer.path = bitmap;
                        backgroundLayer.backgroundType = 1;
                        backgroundLoader = backgroundLayer.createPathRequest(bitmap);
                        editorActivity3.layerGroup.layers.add(0, editorActivity3.freeBackgroundLayer);
                        // Laid out at once on a sized canvas too, as the free layer is.
                        editorActivity3.document.refreshLayer(editorActivity3.layerGroup.layers.indexOf(editorActivity3.freeBackgroundLayer));
                        editorActivity3.layerGroup.setSelectedIndex(1);
                    }
                    // The rebuild of a save reads a picture that is not the user's own under URI.
                    editorActivity3.freeBackgroundLayer.uri = bitmap;
                    // The loader is submitted after the background layer, reused or new, has its
                    // path and uri set.
                    editorActivity3.submitProcessing(backgroundLoader);
                    Handler handler5 = editorActivity3.handler;
                    // Message 9 is sent only during a restore and only when a handler exists.
                    if (handler5 != null && editorActivity3.isRestoring) {
                        handler5.sendEmptyMessage(9);
                    }
                }
                // Unlike the other branches, the loading view is hidden here even for null or
                // empty settings.
                editorActivity3.loadingView.setVisibility(View.GONE);
                break;
            }
        }
    }
}
