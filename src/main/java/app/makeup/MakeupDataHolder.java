package app.makeup;

import com.fenvaro.camera.makeup.data.MakeupData;

/**
 * The wrapped reference is final and set once in the constructor.
 */
public final class MakeupDataHolder {
    public final MakeupData data;

    public MakeupDataHolder(MakeupData data) {
        this.data = data;
    }
}
