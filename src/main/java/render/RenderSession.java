package render;

/**
 * The editor's render pass: busy is set while a layout or image is being rendered, so callers
 * skip starting another one meanwhile.
 */
public class RenderSession {
    public volatile boolean busy;
}
