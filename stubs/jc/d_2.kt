// Stand-in for an obfuscated library-internal class; only TabSelectionHandler's default kind,
// which nothing in the app constructs, calls its f().
package jc

class d_2 {
    fun f(value: Any?) = Unit
}
