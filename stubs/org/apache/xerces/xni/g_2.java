// Stand-in for the app's bundled (minified) Xerces fork, reached only from AbstractBridge's document-filter kind, which nothing in the app constructs.
package org.apache.xerces.xni;

/** Document locator. */
public interface g_2 {
}
