// Stand-in for the app's bundled (minified) Xerces fork, reached only from AbstractBridge's document-filter kind, which nothing in the app constructs.
package Fc;

/** Qualified element name. */
public class QualifiedName {
}
