// Stand-in for the app's bundled (minified) Xerces fork, reached only from AbstractBridge's document-filter kind, which nothing in the app constructs.
package org.apache.xerces.xni;

/** Namespace context. */
public interface a_2 {
}
