// Stand-in for the app's bundled (minified) Xerces fork; reached only from a kind of the merged app.editor.EditorBridge that nothing in the app constructs.
package org.apache.xerces.util;

public class w_2 {
}
