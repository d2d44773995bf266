// Stand-ins for the fragment library's internal SpecialEffectsController.Operation.State (E0_2), the
// view-to-state mapping (C0), the effect holders (o_2, n_2), a state adapter's callbacks (d0_2) and a
// fragment's saved view state (FragmentViewStateHolder), which no served artifact exposes to the app's
// code. They are reached only from kinds of merged classes (app.media.PlayerBase, app.ui.deferred.ActionRunnable,
// app.dispatch3.DispatchTask, app.dispatch2.TaskRunner).
package androidx.fragment.app

import android.view.View

/** An operation's state. */
enum class E0_2 {
    REMOVED, VISIBLE, GONE, INVISIBLE;

    /** Applies this state to view; REMOVED takes it out of its parent. */
    fun applyState(view: View, container: android.view.ViewGroup) {
        when (this) {
            REMOVED -> (view.parent as? android.view.ViewGroup)?.removeView(view)
            VISIBLE -> {
                if (view.parent == null) container.addView(view)
                view.visibility = View.VISIBLE
            }
            GONE -> view.visibility = View.GONE
            INVISIBLE -> view.visibility = View.INVISIBLE
        }
    }
}

object C0 {
    /** The state a view is in: a fully transparent visible view counts as INVISIBLE. */
    @JvmStatic
    fun a(view: View): E0_2 =
        if (view.alpha == 0f && view.visibility == View.VISIBLE) E0_2.INVISIBLE
        else when (view.visibility) {
            View.VISIBLE -> E0_2.VISIBLE
            View.INVISIBLE -> E0_2.INVISIBLE
            View.GONE -> E0_2.GONE
            else -> throw IllegalArgumentException("Unknown visibility " + view.visibility)
        }
}

/** One effect's hold on an operation (b). */
open class o_2(@JvmField val b: A0_2)

/** A transition effect over several operations (c). */
open class n_2(@JvmField val c: ArrayList<o_2>)

/** A state adapter's registered page-change callbacks (n). */
open class d0_2 {
    @JvmField
    val n = ArrayList<androidx.navigation.fragment.n_2>()
}

/**
 * Stands for a Fragment's saved view registry state (d) and its view lifecycle owner (W0) whose
 * controller (f) restores it: the library keeps both package-private.
 */
open class FragmentViewStateHolder {
    class Controller {
        fun f(state: android.os.Bundle?) = Unit
    }

    class ViewOwner {
        @JvmField
        val f = Controller()
    }

    @JvmField
    val W0 = ViewOwner()

    @JvmField
    var d: android.os.Bundle? = null
}
