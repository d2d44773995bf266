/*
 * Immutable point with an id; layout reads x and y as frame percentages.
 */
package app.shape;

public final class ControlPoint {
    public final int id;
    public final float x;
    public final float y;

    public ControlPoint(int id, float x, float y) {
        this.id = id;
        this.x = x;
        this.y = y;
    }
}
