// Stand-in for Glide's internal MediaStore Uri fetcher (private in Glide), reached only from
// ContextBridge's loader factory kind, which nothing in the app constructs. Loads through the Uri loader.
package ads.remote;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;

/**
 * Loads the Uri through uriLoader and ignores context and fileLoader, unlike Glide's MediaStore
 * Uri fetcher, which loads through its file loader when external storage is in legacy mode.
 */
public final class UriFetcher implements DataFetcher {
    public static Object defaultOptions = null;

    private final ModelLoader uriLoader;
    private final Uri uri;
    private final int width;
    private final int height;
    private final Options options;
    private final Class dataClass;
    private volatile DataFetcher delegate;

    public UriFetcher(Context context, ModelLoader fileLoader, ModelLoader uriLoader, Uri uri, int width, int height, Options options, Class dataClass) {
        this.uriLoader = uriLoader;
        this.uri = uri;
        this.width = width;
        this.height = height;
        this.options = options;
        this.dataClass = dataClass;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback callback) {
        ModelLoader.LoadData data = uriLoader.buildLoadData(uri, width, height, options);
        if (data == null) {
            callback.onLoadFailed(new IllegalArgumentException("Failed to build fetcher for: " + uri));
            return;
        }
        delegate = data.fetcher;
        delegate.loadData(priority, callback);
    }

    @Override
    public void cleanup() {
        DataFetcher d = delegate;
        if (d != null) d.cleanup();
    }

    @Override
    public void cancel() {
        DataFetcher d = delegate;
        if (d != null) d.cancel();
    }

    @NonNull
    @Override
    public Class getDataClass() {
        return dataClass;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }
}
