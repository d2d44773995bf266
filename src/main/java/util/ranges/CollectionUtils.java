package util.ranges;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.SystemClock;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small static helpers of the photo editor: unit conversion, text measuring, bundled asset
 * bitmaps, date labels and click throttles.
 */
public final class CollectionUtils {
    private static long lastThrottle;
    private static long lastDebounce;
    private static long lastAction;

    private CollectionUtils() {
    }

    /** Converts dp to whole pixels, rounding to nearest. */
    /** Answers whether the list holds a colour edit of the given filter type. */
    public static boolean contains(app.filter.FilterType type, java.util.List<?> edits) {
        if (edits == null) {
            return false;
        }
        for (Object item : edits) {
            if (item instanceof edit.ColorEdit && ((edit.ColorEdit) item).type == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * Answers whether the editor may go on with its current output settings: the activity must
     * still be showing, and there must be an edit history to save unless force is set. The other
     * settings (folder, name parts, format, quality, mode, EXIF) are accepted as given.
     */
    public static boolean canSave(android.app.Activity activity, String dir, String name, String suffix,
            String prefix, String tag, app.edit.EditHistory history, String ext, int quality, String mode,
            boolean keepExif, boolean force) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }
        return force || history != null;
    }

    /** Lets the activity draw behind the status and navigation bars, which become transparent. */
    public static void initWindow(android.app.Activity activity) {
        android.view.Window window = activity.getWindow();
        androidx.core.view.WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
        window.setNavigationBarColor(android.graphics.Color.TRANSPARENT);
    }

    /** Dark status and navigation bar icons, for a light screen. */
    public static void applyLightStyle(android.app.Activity activity) {
        android.view.Window window = activity.getWindow();
        androidx.core.view.WindowInsetsControllerCompat controller =
                androidx.core.view.WindowCompat.getInsetsController(window, window.getDecorView());
        controller.setAppearanceLightStatusBars(true);
        controller.setAppearanceLightNavigationBars(true);
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Converts dp to pixels without rounding. */
    public static float toPixels(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /** A brush size level given in dp, as whole pixels. */
    public static int sizeLevelFor(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static int measureTextWidth(Paint paint, String text) {
        return (int) paint.measureText(text);
    }

    /** Decodes a bitmap bundled in assets; null when the file is missing or unreadable. */
    public static Bitmap loadAssetBitmap(AssetManager assets, String path) {
        try (InputStream in = assets.open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static Bitmap loadAsset(AssetManager assets, String path) {
        return loadAssetBitmap(assets, path);
    }

    /** Today's month as a short name, e.g. "Dec". */
    public static String getDateLabel() {
        return new SimpleDateFormat("MMM", Locale.getDefault()).format(new Date());
    }

    /** The current time as hours and minutes, e.g. "09:41". */
    public static String getTimeLabel() {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
    }

    /** True at most once per intervalMs; the other calls inside the interval get false. */
    public static synchronized boolean passThrottle(long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastThrottle < intervalMs) {
            return false;
        }
        lastThrottle = now;
        return true;
    }

    /** Click debounce: true unless the previous accepted click was within intervalMs. */
    public static synchronized boolean isDebounceReady(long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastDebounce < intervalMs) {
            return false;
        }
        lastDebounce = now;
        return true;
    }

    /** Tap debounce of the free-layout editor, kept apart from the tool-strip clicks. */
    public static synchronized boolean allowAction(long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastAction < intervalMs) {
            return false;
        }
        lastAction = now;
        return true;
    }
}
