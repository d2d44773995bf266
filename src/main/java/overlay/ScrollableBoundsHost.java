package overlay;

/**
 * Marks a view (or a helper of one) whose drawing is clipped to bounds that the bounds tracker
 * may animate.
 */
public interface ScrollableBoundsHost {
}
