package app.device;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Rough performance class of the device from its memory and processor count: 0 low, 1 middle,
 * 2 high. Heavier image work (larger filter ratios) is used from level 1 on.
 */
public final class DeviceUtil {
    private static final long GB = 1024L * 1024L * 1024L;

    private DeviceUtil() {
    }

    public static int getDeviceLevel(Context context) {
        long totalMemory = 0L;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            manager.getMemoryInfo(info);
            totalMemory = info.totalMem;
        }
        int cores = Runtime.getRuntime().availableProcessors();
        if (totalMemory >= 6L * GB && cores >= 8) {
            return 2;
        }
        if (totalMemory >= 4L * GB && cores >= 4) {
            return 1;
        }
        return 0;
    }
}
