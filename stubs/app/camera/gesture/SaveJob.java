// Stand-in for a save job of the editor save pipeline of EditorHandler kind 0, which nothing in
// the app constructs. Called members only.
package app.camera.gesture;

import app.editor2.EditorDocument;
import document.ImageBuffer;

public class SaveJob {
    public ImageBuffer imageBuffer;
    public FrameSink sink;
    public EditorDocument document;
    public String documentJson;
}
