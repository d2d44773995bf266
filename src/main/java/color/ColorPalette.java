package color;

/**
 * A point picked on the colour panel: its position (moveX, moveY) and hue, kept so the panel can
 * be reopened at the same spot.
 */
public class ColorPalette {
    public float moveX;
    public float moveY;
    public float hue;

    public ColorPalette() {
    }

    public ColorPalette(float moveX, float moveY, float hue) {
        this.moveX = moveX;
        this.moveY = moveY;
        this.hue = hue;
    }
}
