// Stand-in for the path a shape operation is applied to, named only by the abstract
// app.util3.SharedUtils.applyOffset, which nothing in the app implements.
package graphics

open class PathTarget
