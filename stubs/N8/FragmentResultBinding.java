// Stand-in for the app's bundled (minified) Xerces fork, reached only from AbstractBridge's document-filter kind, which nothing in the app constructs.
package N8;

/** Resource identifier of an entity. */
public class FragmentResultBinding {
}
