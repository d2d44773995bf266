// Stand-in for the app's bundled (minified) Xerces fork, reached only from AbstractBridge's document-filter kind, which nothing in the app constructs.
package org.apache.xerces.xni.parser;

import org.apache.xerces.xni.f;

/** Document source: holds the handler it sends events to. */
public interface e_2 {
    void e(f handler);
    f s();
}
