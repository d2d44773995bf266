/*
 * Reads one numbered JSON layout asset when subscribed and emits its entries as one EditorSettings
 * keyed by entry id. The type fixed at construction picks the asset folder and the entry parser: 0
 * reads editor_layouts with CollageData, 1 reads editor_free with SplicingData, and any other
 * value reads editor_splicing with TemplateUtils. The view model supplies the Application whose
 * AssetManager opens the file. subscribe calls only onNext, at most once, and never onComplete or
 * onError.
 */
package app.layout;

import app.adapters.TemplateUtils;
import app.shape.CollageData;
import splicing.SplicingData;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import settings.EditorSettings;
import app.layout2.Layout2;
import app.streams.StreamReader;
import app.text.StringHelper;

import android.content.res.AssetManager;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;


import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class LayoutLoader implements ObservableOnSubscribe {
    /**
     * Chooses the switch branch in subscribe: 0, 1, or anything else.
     */
    public final int type;
    public final LayoutViewModel viewModel;
    /**
     * Passed with the folder prefix and the .json suffix to StringHelper.formatPath to build the
     * asset path.
     */
    public final int layoutId;

    public LayoutLoader(LayoutViewModel viewModel, int layoutId, int type) {
        this.type = type;
        this.viewModel = viewModel;
        this.layoutId = layoutId;
    }

    /**
     * Work runs on the subscribing thread; LayoutViewModel subscribes on the IO scheduler, so
     * asset reads stay off the main thread.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void subscribe(ObservableEmitter e) {
        switch (type) {
            case 0: {
                AssetManager assets = this.viewModel.getApplication().getAssets();
                EditorSettings list = null;
                // Without an AssetManager, list stays null and nothing is emitted.
                if (assets != null) {
                    String path = StringHelper.formatPath(new StringBuilder("editor_layouts/layout"), this.layoutId, ".json");
                    try {
                        // A missing asset throws IOException, caught below, which skips parsing
                        // for this branch.
                        InputStream is = assets.open(path);
                        String content;
                        try {
                            content = StreamReader.readStream(is);
                        } catch (NoClassDefFoundError error) {
                            // Reader class unavailable: copy the stream by hand
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            // Copies in 1024-byte chunks until read returns -1; the output buffer
                            // grows as needed.
                            byte[] bytes = new byte[1024];
                            int len;
                            while ((len = is.read(bytes)) != -1) {
                                out.write(bytes, 0, len);
                            }
                            // ByteArrayOutputStream.toString decodes the bytes with the platform
                            // default charset.
                            content = out.toString();
                        }
                        JSONObject json = JSON.parseObject(content);
                        // A null parse result leaves list null, so nothing is emitted.
                        if (json != null) {
                            JSONArray data = json.getJSONArray("Layout");
                            // A missing Layout array also emits nothing, but an empty array still
                            // emits an empty EditorSettings, because list is created before the
                            // loop runs.
                            if (data != null) {
                                list = new EditorSettings(null);
                                // size is read once before the loop, so it is fixed for the whole
                                // pass.
                                for (int i = 0, size = data.size(); i < size; i++) {
                                    // Each entry is parsed inside its own try, so a JSONException
                                    // on one entry is logged and the remaining entries still load.
                                    try {
                                        CollageData layoutInfo = CollageData.parse(data.getJSONObject(i));
                                        // A null parse result is skipped rather than stored.
                                        if (layoutInfo != null) {
                                            list.put(layoutInfo.id, layoutInfo);
                                        }
                                    } catch (JSONException ex) {
                                        // The log tag tells which branch failed: LayoutHelper for
                                        // case 0, FreeHelper for case 1 and SplicingHelper for the
                                        // default branch.
                                        Log.e("LayoutHelper", ex.getMessage());
                                    }
                                }
                            }
                        }
                    } catch (IOException e1) {
                        // An IOException can only come from opening or reading the stream, which
                        // happens before list is created, so the branch then emits nothing.
                        e1.printStackTrace();
                    }
                }
                // Only a built map reaches the observer; on any failure above, the subscriber
                // receives no value.
                if(list!=null)e.onNext(list);
                break;
            }
            // Same steps as case 0, but this branch reads editor_free and parses each entry with
            // SplicingData.parse.
            case 1: {
                AssetManager assets = this.viewModel.getApplication().getAssets();
                EditorSettings list = null;
                if (assets != null) {
                    String path = StringHelper.formatPath(new StringBuilder("editor_free/layout"), this.layoutId, ".json");
                    try {
                        InputStream is = assets.open(path);
                        String content;
                        try {
                            content = StreamReader.readStream(is);
                        } catch (NoClassDefFoundError error) {
                            // Reader class unavailable: copy the stream by hand
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            byte[] bytes = new byte[1024];
                            int len;
                            while ((len = is.read(bytes)) != -1) {
                                out.write(bytes, 0, len);
                            }
                            content = out.toString();
                        }
                        JSONObject json = JSON.parseObject(content);
                        if (json != null) {
                            JSONArray data = json.getJSONArray("Layout");
                            if (data != null) {
                                list = new EditorSettings(null);
                                for (int i = 0, size = data.size(); i < size; i++) {
                                    try {
                                        // Entries are stored under SplicingData.id, so the key
                                        // comes from the parsed entry and not from its position in
                                        // the array.
                                        SplicingData layoutInfo = SplicingData.parse(data.getJSONObject(i));
                                        if (layoutInfo != null) {
                                            list.put(layoutInfo.id, layoutInfo);
                                        }
                                    } catch (JSONException ex) {
                                        Log.e("FreeHelper", ex.getMessage());
                                    }
                                }
                            }
                        }
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
                if(list!=null)e.onNext(list);
                break;
            }
            // Any type other than 0 or 1, including the 2 used by loadSplicingLayouts, reads
            // editor_splicing and turns each entry into a Layout2 with
            // TemplateUtils.parseTemplate.
            default: {
                AssetManager assets = this.viewModel.getApplication().getAssets();
                EditorSettings list = null;
                if (assets != null) {
                    String path = StringHelper.formatPath(new StringBuilder("editor_splicing/layout"), this.layoutId, ".json");
                    try {
                        InputStream is = assets.open(path);
                        String content;
                        try {
                            content = StreamReader.readStream(is);
                        } catch (NoClassDefFoundError error) {
                            // Reader class unavailable: copy the stream by hand
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            byte[] bytes = new byte[1024];
                            int len;
                            while ((len = is.read(bytes)) != -1) {
                                out.write(bytes, 0, len);
                            }
                            content = out.toString();
                        }
                        JSONObject json = JSON.parseObject(content);
                        if (json != null) {
                            JSONArray data = json.getJSONArray("Layout");
                            if (data != null) {
                                list = new EditorSettings(null);
                                for (int i = 0, size = data.size(); i < size; i++) {
                                    try {
                                        Layout2 layoutInfo = TemplateUtils.parseTemplate(data.getJSONObject(i));
                                        if (layoutInfo != null) {
                                            list.put(layoutInfo.id, layoutInfo);
                                        }
                                    } catch (JSONException ex) {
                                        Log.e("SplicingHelper", ex.getMessage());
                                    }
                                }
                            }
                        }
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
                // As in the other branches, nothing is emitted when list stayed null.
                if(list!=null)e.onNext(list);
                break;
            }
        }
    }
}
