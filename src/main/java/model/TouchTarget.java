package model;

/**
 * A mutable pair: what a touch grabbed (first) and what stands for it on screen (second), e.g. a
 * collage edge and its handle icon, or the grabbed edge's key and the edge itself.
 */
public final class TouchTarget {
    public Object first;
    public Object second;

    public TouchTarget(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
