package artwork;

/** The kinds of page of the sticker store tabs. */
public enum ArtworkType {
    poster,
    filmstrip,
    background,
    sticker
}
