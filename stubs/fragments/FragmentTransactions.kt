// Stand-in for the other gallery app's fragment transaction helper. Only kind 15 of
// transformer.W_2 (the album picker), which nothing in this app constructs, calls it.
package fragments

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

object FragmentTransactions {
    /** Runs [block] in a new transaction of [manager] and commits it, allowing state loss if asked. */
    @JvmStatic
    fun commit(manager: FragmentManager, allowStateLoss: Boolean, block: (FragmentTransaction) -> Unit) {
        val transaction = manager.beginTransaction()
        block(transaction)
        if (allowStateLoss) transaction.commitAllowingStateLoss() else transaction.commit()
    }
}
