package blend;

/** One blend mode of the blend panel: its name resource and its index into the layer's transfer modes. */
public class BlendModeItem {
    public final int nameRes;
    public final int modeIndex;

    public BlendModeItem(int nameRes, int modeIndex) {
        this.nameRes = nameRes;
        this.modeIndex = modeIndex;
    }
}
