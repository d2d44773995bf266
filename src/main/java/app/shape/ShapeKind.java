/*
 * Lists the two shape kinds: quadrangles and path-defined shapes.
 */
package app.shape;

public enum ShapeKind {
    QUADRANGLE,

    PATH
}
