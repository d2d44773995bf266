package app.makeup.ui

import app.filter2.MakeupBean
import app.filter2.MakeupClassBean

/** Told when a makeup thumbnail or choice is picked: the class it belongs to (null when unset) and the bean. */
interface MakeupListener {
    fun onItemSelected(state: MakeupClassBean?, bean: MakeupBean)

    /** A makeup choice was toggled in the makeup list of state. */
    fun onMakeupChanged(state: MakeupClassBean?, bean: MakeupBean)
}
