package startup;

import update.UpdateInfo;

/** Holds the app update found at start-up, if any, for the screens that offer it. */
public final class UpdateChecker {
    private static volatile UpdateInfo updateInfo;

    private UpdateChecker() {
    }

    public static UpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    public static void setUpdateInfo(UpdateInfo info) {
        updateInfo = info;
    }
}
