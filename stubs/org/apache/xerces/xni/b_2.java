// Stand-in for the app's bundled (minified) Xerces fork (a parse node); reached only from a kind of the merged app.editor.EditorBridge and app.support.DataHolder's node stack.
package org.apache.xerces.xni;

public class b_2 {
    public Object value;

    /** Copies the other node's value into this one. */
    public void c(b_2 other) {
        this.value = other == null ? null : other.value;
    }
}
