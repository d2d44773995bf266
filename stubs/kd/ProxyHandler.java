// Stand-in for the app's bundled (minified) Xerces fork, reached only from AbstractBridge's document-filter kind, which nothing in the app constructs.
package kd;

import Fc.QualifiedName;
import org.apache.xerces.util.c_2;
import org.apache.xerces.xni.a_2;
import org.apache.xerces.xni.g_2;

/** Second handler that also hears start of document, element ends and document end. */
public class ProxyHandler {
    public void z(g_2 source, String text, a_2 context, c_2 extras) {
    }

    public void j() {
    }

    public void d(String text, QualifiedName name, c_2 extras) {
    }
}
