/*
 * Glide model loader for Uri models that claims only media store URIs on API level 29 and later.
 * It holds a File loader, a Uri loader and the data class, and passes them with the URI, requested
 * size and options to a UriFetcher, keyed by the URI itself.
 */
package ads.remote;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.model.ModelLoader;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.bumptech.glide.signature.ObjectKey;

import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;

public final class MediaUriLoaderFactory implements ModelLoader {
    public final ModelLoader fileLoader;
    public final ModelLoader uriLoader;
    public final Context appContext;
    public final Class dataClass;

    public MediaUriLoaderFactory(Context context, ModelLoader fileLoader, ModelLoader uriLoader, Class dataClass) {
        // Keeps the application context instead of the given one, so no shorter-lived context is
        // retained.
        this.appContext = context.getApplicationContext();
        this.fileLoader = fileLoader;
        this.uriLoader = uriLoader;
        this.dataClass = dataClass;
    }
    @Override
    public final boolean handles(Object data) {
        boolean handles = true;
        Uri uri = (Uri)data;
        // Before API 29 nothing is handled; a model that is not a Uri throws ClassCastException.
        if (Build.VERSION.SDK_INT < 29 || !MediaStoreUtil.isMediaStoreUri(uri)) {
            handles = false;
        }

        return handles;
    }

    @Override
    public final ModelLoader.LoadData buildLoadData(Object model, int width, int height, Options options){
        Uri uri = (Uri)model;
        // ObjectKey over the URI makes equal URIs share one cache key.
        ObjectKey key = new ObjectKey(uri);
        Object defaults = UriFetcher.defaultOptions;
        ModelLoader uriLoader = this.uriLoader;
        Class dataClass = this.dataClass;
        Context appContext = this.appContext;
        ModelLoader fileLoader = this.fileLoader;
        UriFetcher fetcher = new UriFetcher(appContext, fileLoader, uriLoader, uri, width, height, options, dataClass);
        return new ModelLoader.LoadData(key, fetcher);
    }
}
