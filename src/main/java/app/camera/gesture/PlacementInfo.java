package app.camera.gesture;

/** A layer that shows a content object (a Drawable) handed to it once it is loaded. */
public interface PlacementInfo {
    void setContent(Object content);
}
