// Stand-in for an obfuscated library-internal runnable; only TabSelectionHandler's kind 1, which
// nothing in the app constructs, uses it.
package Q6

class c_2 : Runnable {
    override fun run() = Unit
}
