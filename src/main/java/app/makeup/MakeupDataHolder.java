package app.makeup;

import com.fenvaro.camera.makeup.data.AppDatabase;

/**
 * Holds the app database. The wrapped reference is final and set once in the constructor.
 */
public final class MakeupDataHolder {
    public final AppDatabase data;

    public MakeupDataHolder(AppDatabase data) {
        this.data = data;
    }
}
