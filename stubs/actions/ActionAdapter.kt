// Stand-in for a screen of the other gallery app; only androidx.work.impl.utils.CallbackAdapter,
// which nothing in this app constructs, uses it: just the members it calls.
package actions

import callback.InputCallback

class ActionAdapter(@JvmField val target: Any?, @JvmField val kind: Int) : InputCallback {
    override fun validate(text: String): Boolean = false
    override fun onSubmit(text: String) {}
}
