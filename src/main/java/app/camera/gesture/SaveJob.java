// A save job of the editor save pipeline of EditorHandler kind 0, built by
// PhotoEditorActivity.saveImage.
package app.camera.gesture;

import app.editor2.EditorDocument;
import document.ImageBuffer;

public class SaveJob {
    public ImageBuffer imageBuffer;
    public FrameSink sink;
    public EditorDocument document;
    public String documentJson;
}
