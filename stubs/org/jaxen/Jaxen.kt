// Stand-in for Jaxen's XPath variable context (VariableContext, QualifiedName, the variable value), reached
// only from app.media.PlayerBase, which nothing in the app constructs.
package org.jaxen

/** A variable context. */
interface g_2

/** A variable's value. */
open class e_2

/** A qualified variable name: namespace URI and local name. */
data class n_2(@JvmField val namespaceUri: String?, @JvmField val localName: String)
