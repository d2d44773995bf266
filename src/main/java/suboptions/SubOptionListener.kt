package suboptions

import app.filter2.MakeupSubOption
import app.filter2.SubOptionHost

/**
 * Told when a sub-option of a makeup host is tapped.
 */
interface SubOptionListener {
    fun onSubOptionClick(host: SubOptionHost, subOption: MakeupSubOption)
}
