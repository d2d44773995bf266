// Stand-in for the app's bundled (minified) Xerces fork; reached only from a kind of the merged app.editor.EditorBridge that nothing in the app constructs.
package org.apache.xerces.util;

public class o_2 {
    public final w_2 table;
    public java.util.List<Object> d;

    public o_2(w_2 table) {
        this.table = table;
    }
}
