package artwork;

/** One tab of the sticker store: its title and the kind of page it opens. */
public final class ArtworkEntry {
    public final int titleRes;
    public final ArtworkType type;

    public ArtworkEntry(int titleRes, ArtworkType type) {
        this.titleRes = titleRes;
        this.type = type;
    }
}
