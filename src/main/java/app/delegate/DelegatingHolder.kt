package app.delegate

/**
 * Holds one object for a role chosen by [kind]: kind 18 keeps a sticker row's inflated "new"
 * badge view, kind 19 the private-folder action that a message dialog reports to.
 */
class DelegatingHolder(@JvmField val target: Any?, @JvmField val kind: Int)
