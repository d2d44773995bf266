/*
 * Mutable holder linking a SplicingItem, its Layout2 and a label.
 */
package app.layout2;

import model.SplicingItem;

public final class LayoutNode {
    public SplicingItem content;
    public Layout2 layout;
    public String label;
}
