// Stand-in for the app's bundled (minified) Xerces fork, reached only from AbstractBridge's document-filter kind, which nothing in the app constructs.
package org.apache.xerces.xni;

import Fc.QualifiedName;
import N8.FragmentResultBinding;
import org.apache.xerces.util.c_2;
import org.apache.xerces.xni.parser.e_2;

/** Document handler: receives the parse events. */
public interface f {
    void R(e_2 source);
    void q(String first, String second, String third);
    void z(g_2 source, String text, a_2 context, c_2 extras);
    void O();
    void W(String text, c_2 extras);
    void c(QualifiedName name, c_2 extras);
    void j();
    void p(String first, String second, String third);
    void H();
    void h(String first, FragmentResultBinding binding, String second, c_2 extras);
    void d(String text, QualifiedName name, c_2 extras);
    void a(String first, String second);
}
