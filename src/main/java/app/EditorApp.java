package app;

import android.content.Context;

import java.util.HashMap;

/**
 * The editor library's app-wide state: the application context its background imports use, the
 * region flag chosen at start (com.bumptech.glide.c_2.b) and the localized names of material
 * groups by group key. A group without an entry in localizedNames shows its own name.
 */
public final class EditorApp {
    /** The application context, set by create(). */
    public static Context context;

    /** The instance made by the first create(), or null before it. */
    public static EditorApp defaultInstance;

    /** Localized material group names by group key; empty until names are put in. */
    public static final HashMap<String, String> localizedNames = new HashMap<>();

    /** The same map as localizedNames, under the name the collage list reads. */
    public static final HashMap<String, String> names = localizedNames;

    /** True when the mainland-China servers are used. */
    public final boolean china;

    private EditorApp(boolean china) {
        this.china = china;
    }

    /**
     * Keeps the application context and returns the shared instance, making it on first use; the
     * first use also starts the import of the bundled configs (ConfigParserTask, types 0 to 3).
     */
    public static synchronized EditorApp create(Context ctx, boolean china) {
        if (ctx != null) {
            context = ctx.getApplicationContext();
        }
        if (defaultInstance == null) {
            defaultInstance = new EditorApp(china);
            // The bundled asset configs are imported once per process, each gated by its version
            // key; the instance is the tasks' listener, which then queues the remote config downloads.
            for (int type = 0; type < 4; type++) {
                collage.config.ConfigParserTask task = new collage.config.ConfigParserTask(type);
                task.listener = defaultInstance;
                task.execute();
            }
        }
        return defaultInstance;
    }

    /** Returns instance, or a new shared one for the region when it is null. */
    public static synchronized EditorApp getInstance(EditorApp instance, boolean china) {
        if (instance != null) {
            return instance;
        }
        if (defaultInstance == null) {
            defaultInstance = new EditorApp(china);
        }
        return defaultInstance;
    }
}
