package app.shape;

/**
 * How a draggable collage edge moves: with the edge of id targetId (the neighbouring cell's side
 * of the same divider), and with linkType 1 together with every edge the target lists as linked.
 */
public final class LineParams {
    public final int targetId;
    public final int linkType;

    public LineParams(int targetId, int linkType) {
        this.targetId = targetId;
        this.linkType = linkType;
    }
}
