package app.model;

/** A tab of the poster shop: the hot posters, or the posters for a given number of images. */
public enum PosterCategory {
    hot,
    count
}
