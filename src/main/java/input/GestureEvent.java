package input;

/**
 * A two-finger gesture step on the editor canvas: current and previous are the gesture's value now
 * and at the last step (a rotation offset while dragging), angle and startAngle the finger line's
 * angle now and when the gesture began, in degrees.
 */
public class GestureEvent {
    public float current;
    public float previous;
    public float angle;
    public float startAngle;
}
