package app.layout;

import app.dispatch2.ValueHelper;
import poster.PosterImageInfo;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import settings.EditorSettings;
import app.streams.StreamReader;

import android.content.res.AssetManager;
import android.util.Log;

import androidx.appcompat.widget.ActionBarContextView;
import androidx.core.view.ViewPropertyAnimatorListener;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.google.android.gms.internal.measurement.g2_2;


import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * One class with two roles. As a subscribe source, owner must be a LayoutViewModel and chinese
 * selects the "_cn.json" asset. As the visibility animation listener, owner must be an ActionBarContextView and layoutId
 * holds the visibility it ends on.
 */
public final class PosterLayoutLoader implements ObservableOnSubscribe, ViewPropertyAnimatorListener {
    public Object owner;
    // Also serves as the cancel marker for the animation callbacks
    public boolean chinese;
    public int layoutId;

    @Override
    public void onAnimationCancel(View v) {
        // Marks the sequence cancelled, so a later onAnimationEnd returns without touching the view.
        this.chinese = true;
    }

    @Override
    public void onAnimationStart(View v) {
        ((ActionBarContextView) this.owner).setVisibility(View.VISIBLE);
        // Cleared after the view call, so a following onAnimationEnd runs again.
        this.chinese=false;
    }

    @Override
    public void onAnimationEnd(View v) {
        if (this.chinese) return;
        ActionBarContextView view = ((ActionBarContextView) this.owner);
        view.setVisibility(this.layoutId);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void subscribe(ObservableEmitter e) {
        // Throws ClassCastException if owner holds the view rather than a LayoutViewModel.
        AssetManager assets = ((LayoutViewModel) this.owner).getApplication().getAssets();
        EditorSettings list = null;
        if (assets != null) {
            // For the same layoutId, chinese picks the "_cn.json" file over ".json".
            String path = ValueHelper.buildWithInt(this.layoutId,"editor_poster/layout", this.chinese ? "_cn.json" : ".json");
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
                        // Malformed entries are logged and skipped, and null results are dropped,
                        // as in LayoutLoader.
                        for (int i = 0, size = data.size(); i < size; i++) {
                            try {
                                PosterImageInfo layoutInfo = g2_2.c(data.getJSONObject(i));
                                if (layoutInfo != null) {
                                    list.put(layoutInfo.id, layoutInfo);
                                }
                            } catch (JSONException ex) {
                                Log.e("PosterHelper", ex.getMessage());
                            }
                        }
                    }
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        // Nothing is emitted when the asset is missing or has no "Layout" array.
        if(list!=null)e.onNext(list);
    }
}
