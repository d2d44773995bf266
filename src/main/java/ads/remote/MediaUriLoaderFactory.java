package ads.remote;

import H2.LoadOptions;

import N2.JsonLiteralSerializer;
import N2.ModelLoaderFactory;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import c3.ModelKey;

import o0.UriChecks;

public final class MediaUriLoaderFactory implements ModelLoaderFactory {
    public final ModelLoaderFactory fileLoader;
    public final ModelLoaderFactory uriLoader;
    public final Context appContext;
    public final Class dataClass;

    public MediaUriLoaderFactory(Context context, ModelLoaderFactory fileLoader, ModelLoaderFactory uriLoader, Class dataClass) {
        // Keeps the application context, not the one passed in, so this factory does not keep the
        // caller's context alive.
        this.appContext = context.getApplicationContext();
        this.fileLoader = fileLoader;
        this.uriLoader = uriLoader;
        this.dataClass = dataClass;
    }
    @Override
    public final boolean canHandle(Object data) {
        boolean handles = true;
        Uri uri = (Uri)data;
        // Handled only on API 29 and later and when UriChecks accepts the Uri; a non-Uri model
        // throws ClassCastException.
        if (Build.VERSION.SDK_INT < 29 || !UriChecks.isSupported(uri)) {
            handles = false;
        }

        return handles;
    }

    @Override
    public final JsonLiteralSerializer buildData(Object model, int width, int height, LoadOptions options){
        Uri uri = (Uri)model;
        // The key depends on the Uri alone, so width, height and options do not change it.
        ModelKey key = new ModelKey(uri);
        Object defaults = UriFetcher.defaultOptions;
        ModelLoaderFactory uriLoader = this.uriLoader;
        Class dataClass = this.dataClass;
        Context appContext = this.appContext;
        ModelLoaderFactory fileLoader = this.fileLoader;
        UriFetcher fetcher = new UriFetcher(appContext, fileLoader, uriLoader, uri, width, height, options, dataClass);
        return new JsonLiteralSerializer(key, fetcher);
    }
}
